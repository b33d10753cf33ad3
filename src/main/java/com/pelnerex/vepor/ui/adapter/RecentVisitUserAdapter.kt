/*
 * Lists recently visited users as avatar tiles, each with a name and an optional verification
 * badge. An entry whose id is 0 becomes a "see more" tile whose avatar shows only the placeholder
 * colour. Every full bind reapplies the theme colours first. A payload 19 refresh reapplies only
 * the colours. The adapter is constructed with no data.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.url.UrlWithoutQuery
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.User
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

@Suppress("CheckResult")
class RecentVisitUserAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_recent_visit_user, null) {

    /**
     * Besides the ripple background and title colour, this also fixes the title at 13 sp, because
     * the textSize setter takes sp units.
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
                            R.attr.subtitleTextColor
                    )
            )
            textSize = 13F

        }

    }

    override fun convert(holder: BaseViewHolder, item: User) {
        applyTheme(holder)

        // an id of 0 marks the trailing "see more" entry
        if (item.id == 0L) {
            holder.setText(R.id.item_title, R.string.see_more)

            // A null model is loaded, so the avatar slot shows only the placeholder colour.
            ViewUtils.imageLoader(context)
                .asDrawable()
                .load(null as Any?)
                .error(
                    ColorDrawable(
                        ViewUtils.themeColorExt(
                            context,
                            R.attr.default_placeholder_color
                        )
                    )
                )
                .placeholder(
                    ColorDrawable(
                        ViewUtils.themeColorExt(
                            context,
                            R.attr.default_placeholder_color
                        )
                    )
                )
                .into(holder.getView<ImageView>(R.id.item_avatar))
            // Returning here skips the name, badge and URL avatar steps for the "see more" tile.
            return
        }

        holder.setText(R.id.item_title, item.screenName)

        val showBadge = holder.getView<AppCompatImageView>(R.id.item_badge)

        // 0 stands for no badge. A verified user with verifiedType outside 1 to 7 and
        // verifiedTypeExt other than "1" or "0" gets no badge.
        val drawableId = if (item.isVerified) {
            when {
                (item.verifiedType > 0) && (item.verifiedType <= 7) -> R.drawable.userinfo_icon_vip
                else -> when (item.verifiedTypeExt) {
                    "1" -> R.drawable.userinfo_icon_club
                    "0" -> R.drawable.userinfo_icon_talent
                    else -> 0
                }
            }
        } else 0

        // INVISIBLE rather than GONE keeps the space the badge takes up in the layout.
        if (drawableId == 0) {
            showBadge.visibility = View.INVISIBLE
        } else {
            // The drawable resource id is passed to the image loader as the model, in the same way
            // as a URL.
            ViewUtils.imageLoader(context).load(drawableId).into(showBadge)
            showBadge.visibility = View.VISIBLE
        }

        // The avatar URL is wrapped in UrlWithoutQuery. The placeholder colour is resolved against
        // the badge view's theme.
        ViewUtils.imageLoader(context)
            .asDrawable()
            .load(UrlWithoutQuery(item.avatarLarge))
            .placeholder(
                ColorDrawable(
                    ViewUtils.themeColor(
                        showBadge,
                        R.attr.default_placeholder_color
                    )
                )
            )
            .into(holder.getView<ImageView>(R.id.item_avatar))
    }

    /**
     * Only the first payload is read, cast to Int, and only 19 has an effect. An empty list does a
     * full bind.
     */
    override fun convert(holder: BaseViewHolder, item: User, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            // 19 re-applies the theme colours
            when (payloads[0] as Int) {
                19 -> applyTheme(holder)

            }
        }
    }
}
