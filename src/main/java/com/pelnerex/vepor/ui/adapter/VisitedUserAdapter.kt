/*
 * Shows rows of VisitedUserCard: avatar, verification badge, screen name, optional description,
 * visit time and a follow-state label. A full bind restyles, loads the avatar, picks a badge and
 * sets the text. The payload overload applies smaller updates chosen by the first payload: 19
 * restyles, 24 syncs the checkbox, 16 refreshes the follow label, and 23 switches choose mode. In
 * choose mode the checkbox and the follow label swap visibility, so the item's isChecked and
 * isInChooseMode flags have to be set before such a payload is sent.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.VisitedUserCard
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.ViewUtils

class VisitedUserAdapter :
    BaseQuickAdapter<VisitedUserCard, BaseViewHolder>(R.layout.viewholder_visited_user, null),
    LoadMoreModule {

    /**
     * following is a string. "0" or "false" means not followed, and isFollowMe is never checked in
     * that case. Any other value counts as followed, and then isFollowMe picks mutual over
     * one-way. For example, following "1" with isFollowMe false gives foo_follow, and "true" with
     * isFollowMe true gives follow_each_other.
     */
    fun setStatusText(holder: BaseViewHolder, user: User) {
        when {
            user.following == "0" || user.following == "false" -> {
                holder.setText(R.id.login_state, R.string.foo_no_follow)
            }
            user.isFollowMe -> holder.setText(R.id.login_state, R.string.follow_each_other)
            else -> holder.setText(R.id.login_state, R.string.foo_follow)
        }
    }

    override fun convert(holder: BaseViewHolder, item: VisitedUserCard) {
        applyStyle(holder)
        val user = item.user

        (holder.getView<ImageView>(R.id.avatar)).run {
            // The placeholder color is resolved from the adapter's context, not from the avatar
            // view as in the other adapters.
            ViewUtils.imageLoader(this@VisitedUserAdapter.context).load(user.avatarLarge)
                .placeholder(ColorDrawable(ViewUtils.getAttrColor(this@VisitedUserAdapter.context, R.attr.background_color)))
                .into(this)
        }

        if (user.isVerified) {
            holder.setGone(R.id.user_verified, false)
            val verifiedType = user.verifiedType
            // The range is inclusive, so verifiedType 1 through 7 shows the yellow badge. Any
            // other type falls back to verifiedTypeExt, where "0" gives blue and "1" gives gold.
            // For example, type 0 with ext "1" shows gold.
            if (verifiedType in 1..7) {
                holder.setImageResource(R.id.user_verified, R.drawable.ic_user_yellowv)
            } else {
                when (user.verifiedTypeExt) {
                    "0" -> holder.setImageResource(R.id.user_verified, R.drawable.ic_user_bluev)
                    "1" -> holder.setImageResource(R.id.user_verified, R.drawable.ic_user_goldv)
                }
            }
        } else {
            holder.setGone(R.id.user_verified, true)
        }

        holder.setText(R.id.tv_screenname, user.screenName)

        // isBlank means a description that is only whitespace is hidden too.
        if (user.description.isBlank()) {
            holder.setGone(R.id.user_desc, true)
        } else {
            holder.setGone(R.id.user_desc, false)
            holder.setText(R.id.user_desc, user.description)
        }

        holder.setText(R.id.visited_at, item.visitedAt)
        setStatusText(holder, user)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: VisitedUserCard,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) return
        // Only the first payload is read, and it must be an Int.
        when (payloads[0] as Int) {
            19 -> applyStyle(holder)
            // Copies isChecked to the checkbox without changing its visibility or any text.
            24 -> {
                val card = holder.getView<AppCompatCheckBox>(R.id.status)
                card.isChecked = item.isChecked
            }
            // Reruns the follow-state rule on its own, for when only the user's follow fields
            // changed.
            16 -> {
                setStatusText(holder, item.user)
            }
            // In choose mode the checkbox shows and the follow label is hidden, and outside it
            // they swap. INVISIBLE rather than GONE keeps each view's space, so the row layout
            // does not shift when the mode toggles.
            23 -> {
                holder.getView<AppCompatCheckBox>(R.id.status).run {
                    isChecked = item.isChecked
                    visibility = if (item.isInChooseMode) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                }
                holder.getView<IconView>(R.id.login_state).run {
                    visibility = if (item.isInChooseMode) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        }
    }

    fun applyStyle(holder: BaseViewHolder) {
        holder.getView<ConstraintLayout>(2131231702).run {
            val cardBackgroundColor = ViewUtils.getAttrColor(this, R.attr.card_background_color)
            // The ripple uses card_click_background_color, where the other cards use ripple_color.
            val ripple = ViewUtils.getAttrColor(this, R.attr.card_click_background_color)
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(cardBackgroundColor))
                .setRipple(true, ripple)
                .build()
        }
        (holder.getView<AppCompatTextView>(R.id.tv_screenname)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_primary))
        }
        (holder.getView<AppCompatTextView>(R.id.user_desc)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
        (holder.getView<AppCompatTextView>(R.id.visited_at)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
    }
}
