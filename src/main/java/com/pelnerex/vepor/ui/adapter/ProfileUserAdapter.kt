/*
 * Shows a list of user cards, each with an avatar, a verification badge, a name, two description
 * lines and a follow-state button. convert does a full bind: colours, images, text, and finally
 * the follow text. The payload overload supports partial refreshes: 19 reapplies only the colours
 * and 16 rebinds only the follow button. displayMode is fixed at construction and sets the button
 * wording for users who are already followed. Every card must carry a non-null user, or binding
 * throws.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.cardlist.Card
import com.noober.background.drawable.DrawableCreator
import app.util2.CommonHelpers
import app.util.ViewUtils

@Suppress("CheckResult")
class ProfileUserAdapter(val displayMode: Int) :
    BaseQuickAdapter<Card, BaseViewHolder>(R.layout.item_profile_card), LoadMoreModule {


    /**
     * Hides the button on the signed-in account's own card. For every other card it is made
     * visible again, because a recycled holder may have been hidden for a different user.
     */
    fun bindFollowText(holder: BaseViewHolder, user: User) {
        if (user.id == CommonHelpers.getAccountUserId()) {
            holder.setVisible(R.id.item_center_hint, false)
            return
        }
        holder.setVisible(R.id.item_center_hint, true)


        // following is a string. Any value other than "0" or "false" counts as followed, and that
        // includes null. Example: following "1" is followed, and "false" shows the follow text.
        val followed = user.following != "0" && user.following != "false"

        if (!followed) {
            holder.setText(R.id.item_center_hint, R.string.follow_user)
            return
        }


        // Only reached for followed users. Mode 0 shows the cancel text when isFollowMe is true
        // and the followed text otherwise. Mode 1 always shows cancel and mode 2 always shows
        // followed. Example: mode 0 with following "1" and isFollowMe true gives
        // cancel_follow_user.
        when (displayMode) {
            0 -> if (user.isFollowMe) {
                holder.setText(R.id.item_center_hint, R.string.cancel_follow_user)
            } else {
                holder.setText(R.id.item_center_hint, R.string.followed_user)
            }
            1 -> {
                holder.setText(R.id.item_center_hint, R.string.cancel_follow_user)
            }
            2 -> {
                holder.setText(R.id.item_center_hint, R.string.followed_user)
            }
        }

    }

    /**
     * Rebuilds the backgrounds and text colours from theme attributes on each call. Because of
     * this, payload 19 alone is enough to restyle a bound row after a theme change.
     */
    fun applyTheme(holder: BaseViewHolder) {
        holder.getView<ConstraintLayout>(R.id.item_container_clay).run {

            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(ViewUtils.themeColor(this, R.attr.backgroundColor)))
                .setRipple(true, ViewUtils.themeColor(this, R.attr.homeRippleColor))
                .build()

        }

        holder.getView<AppCompatTextView>(R.id.item_title).run {
            setTextColor(
                    ViewUtils.themeColor(
                            this,
                            R.attr.titleTextColor
                    )
            )
        }
        holder.getView<AppCompatTextView>(R.id.item_subtitle).run {
            setTextColor(
                    ViewUtils.themeColor(
                            this,
                            R.attr.subtitleTextColor
                    )
            )
        }
        holder.getView<AppCompatTextView>(R.id.item_desc).run {
            setTextColor(
                    ViewUtils.themeColor(
                            this,
                            R.attr.subtitleTextColor
                    )
            )
        }


        // The follow button gets an oval background whose fills come from the ripple and
        // default-background attributes, chosen by press state.
        holder.getView<IconView>(R.id.item_center_hint).run {
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    ViewUtils.themeColor(
                        this,
                        R.attr.homeRippleColor
                    ),
                    ViewUtils.themeColor(
                        this,
                        R.attr.default_background
                    )
                )
                .build()
        }


    }

    override fun convert(holder: BaseViewHolder, item: Card) {
        applyTheme(holder)

        // Both the full bind and payload 16 need a user on the card and throw without one.
        val user = item.user!!
        ViewUtils.imageLoader(context).load(user.avatarLarge).into(holder.getView<ImageView>(R.id.item_icon))


        // verifiedType from 1 to 7 gives the vip badge. Other types fall back to verifiedTypeExt,
        // where "1" gives the club badge and "0" gives the talent badge. Unverified users have the
        // badge removed with setGone.
        if (user.isVerified) {
            holder.setGone(R.id.item_badge, false)

            when {
                (user.verifiedType > 0) && (user.verifiedType <= 7) -> holder.setImageResource(
                    R.id.item_badge,
                    R.drawable.userinfo_icon_vip
                )
                else -> when (user.verifiedTypeExt) {
                    "1" -> holder.setImageResource(R.id.item_badge, R.drawable.userinfo_icon_club)
                    "0" -> holder.setImageResource(
                        R.id.item_badge,
                            R.drawable.userinfo_icon_talent
                    )
                }
            }
        } else {
            holder.setGone(R.id.item_badge, true)
        }

        holder.setText(R.id.item_title, user.screenName)

        // A blank desc1 hides the subtitle line. desc2 goes into the description view in both
        // branches.
        if (item.desc1.isNullOrBlank()) {
            holder.setGone(R.id.item_subtitle, true)
            holder.setText(R.id.item_desc, item.desc2)
        } else {
            holder.setGone(R.id.item_subtitle, false)
            holder.setText(R.id.item_subtitle, item.desc1)
            holder.setText(R.id.item_desc, item.desc2)
        }


        bindFollowText(holder, user)
    }

    /**
     * Only the first payload is read, cast to Int. 19 restyles the row and 16 rebinds just the
     * follow text. An empty list falls back to the full bind.
     */
    override fun convert(holder: BaseViewHolder, item: Card, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            // 19 re-applies the theme colours, 16 refreshes the follow button
            when (payloads[0] as Int) {
                19 -> applyTheme(holder)
                16 -> {
                    val user = item.user!!
                    bindFollowText(holder, user)
                }
            }
        }

    }
}
