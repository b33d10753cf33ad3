/*
 * Binds each Attitude record into a feed row that shows who liked or commented, when and from
 * where, plus a nested card for the commented or liked status. convert first calls applyTheme to
 * recolor every view from theme attributes and then fills in the content. The payload overload
 * reruns only applyTheme when payload 19 arrives, so a theme switch refreshes colors without
 * rebinding text and images. Whether the record carries a comment decides the header wording,
 * which nested views are shown, and how the two nested backgrounds are colored.
 */
package com.pelnerex.vepor.ui.adapter.provider

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ui.ext.util.formatTimeStamp
import app.util.ViewUtils.getString
import app.util.gone
import app.util.imageLoader
import app.util.themeColor
import app.util.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Attitude
import com.pelnerex.vepor.mvp.bean.VerifyType
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 转评赞
 */
class InteractLikeAdapter : BaseQuickAdapter<Attitude, BaseViewHolder>(R.layout.item_attitude), LoadMoreModule {

    /**
     * Backgrounds are built fresh from DrawableCreator on every call, so they pick up the current
     * theme values each time the row is recolored.
     */
    fun applyTheme(holder: BaseViewHolder, item: Attitude) {
        val outline = holder.getView<LinearLayoutCompat>(R.id.layout_outlined)
        outline.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(outline.themeColor(R.attr.contentBackgroundAttr)))
            .setRipple(true, outline.themeColor(R.attr.touchableItemBackgroundAttr))
            .build()
        holder.getView<AppCompatTextView>(R.id.item_header_name)
            .let { it.setTextColor(it.themeColor(R.attr.userNameTextAttr)) }
        holder.getView<AppCompatTextView>(R.id.item_header_realname)
            .let { it.setTextColor(it.themeColor(R.attr.primaryTextAttr)) }
        holder.getView<AppCompatTextView>(R.id.item_header_time)
            .let { it.setTextColor(it.themeColor(R.attr.secondaryTextAttr)) }
        holder.getView<AppCompatTextView>(R.id.item_header_source)
            .let { it.setTextColor(it.themeColor(R.attr.secondaryTextAttr)) }
        (holder.getView<IconView>(R.id.item_header_more_button)).let {
            it.setTextColor(it.themeColor(R.attr.secondaryTextAttr))
            it.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    it.themeColor(R.attr.touchableItemBackgroundAttr),
                    it.themeColor(R.attr.menuColorAttr)
                )
                .build()
        }
        holder.getView<StatusView>(R.id.item_header_header).setTextColor(holder.getView<StatusView>(R.id.item_header_header).themeColor(R.attr.primaryTextAttr))
        val retweetLayout = holder.getView<LinearLayoutCompat>(R.id.retweet)
        val retweetStatus = holder.getView<ConstraintLayout>(R.id.retweetStatus)
        // With a comment, the outer layout gets the divider color and the inner card gets the
        // content color; a like reverses the two, so the status card stands out against the plain
        // row.
        if (item.comment != null) {
            retweetLayout.setBackground(
                DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(retweetLayout.themeColor(R.attr.dividerAttr)))
                    .setRipple(true, retweetLayout.themeColor(R.attr.grayRippleAttr))
                    .build()
            )
            retweetStatus.setBackground(
                DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(retweetStatus.themeColor(R.attr.contentBackgroundAttr)))
                    .setRipple(true, retweetStatus.themeColor(R.attr.touchableItemBackgroundAttr))
                    .build()
            )
        } else {
            retweetLayout.setBackgroundColor(retweetLayout.themeColor(R.attr.contentBackgroundAttr))
            retweetStatus.setBackground(
                DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(retweetStatus.themeColor(R.attr.dividerAttr)))
                    .setRipple(true, retweetStatus.themeColor(R.attr.grayRippleAttr))
                    .build()
            )
        }
        holder.getView<StatusView>(R.id.retweetedContent)
            .setTextColor(holder.getView<StatusView>(R.id.retweetedContent).themeColor(R.attr.primaryTextAttr))
        holder.getView<AppCompatImageView>(R.id.retweetedStatusAvatar)
            .setBackgroundColor(holder.getView<AppCompatImageView>(R.id.retweetedStatusAvatar).themeColor(R.attr.windowBackgroundAttr))
        holder.getView<AppCompatTextView>(R.id.retweetedStatusName)
            .let { it.setTextColor(it.themeColor(R.attr.primaryTextAttr)) }
        holder.getView<AppCompatTextView>(R.id.retweetedContentStatus)
            .let { it.setTextColor(it.themeColor(R.attr.secondaryTextAttr)) }
    }

    override fun convert(holder: BaseViewHolder, item: Attitude) {
        applyTheme(holder, item)
        val avatar = holder.getView<AvatarView>(R.id.item_header_avatar)
        // user is asserted non-null here and throughout convert, so an Attitude without a user
        // throws NullPointerException.
        avatar.setAvatarUrl(item.user!!.avatarLarge)
        if (item.user!!.isVerified) {
            // Badge choice: a verifiedType of 1 through 7 gives Blue. Any other type falls through
            // to verifiedTypeExt, where "0" gives Yellow, "1" gives Gold, and any other value
            // makes no setVerifyType call. Example: type 0 with ext "1" gives Gold. Unverified
            // users always get None.
            when (item.user!!.verifiedType) {
                in 1..7 -> {
                    avatar.setVerifyType(VerifyType.Blue)
                }
                else -> {
                    when (item.user!!.verifiedTypeExt) {
                        "0" -> {
                            avatar.setVerifyType(VerifyType.Yellow)
                        }
                        "1" -> {
                            avatar.setVerifyType(VerifyType.Gold)
                        }
                        else -> {
                        }
                    }
                }
            }
        } else {
            avatar.setVerifyType(VerifyType.None)
        }
        // Every row of this kind clears the real name and hides the more button.
        holder.setText(R.id.item_header_name, item.user!!.screenName)
            .setText(R.id.item_header_realname, "")
            .setText(R.id.item_header_time, item.createdAt.formatTimeStamp())
            .setText(R.id.item_header_source, item.source)
            .setVisible(R.id.item_header_more_button, false)
        val header = holder.getView<StatusView>(R.id.item_header_header)
        // A null comment means the row records a like, otherwise a comment; the same null test
        // drives applyTheme and the nested content below.
        header.text =
            when {
                item.comment == null -> {
                    getString(R.string.liked)
                }
                else -> {
                    getString(R.string.commented)
                }
            }

        val more = holder.getView<ConstraintLayout>(R.id.retweetStatus)
        val retweetedContent = holder.getView<StatusView>(R.id.retweetedContent)
        // Comment path: the comment text shows in retweetedContent, and the status card appears
        // only when the comment carries a simpleStatus.
        if (item.comment != null) {
            retweetedContent.visible()
            retweetedContent.text = item.comment!!.contentSpan
            if (item.comment!!.simpleStatus == null) {
                more.gone()
            } else {
                more.visible()
                // Loads the avatar of the commented status's author into the card; if any link in
                // the chain is null, null is passed to load.
                context.imageLoader()
                    .load(item.comment!!.simpleStatus?.simpleUser?.avatarUrl)
                    .into(holder.getView<ImageView>(R.id.retweetedStatusAvatar))
                // The name line hides when the screen name is null or empty; otherwise it is shown
                // prefixed with "@".
                if (item.comment!!.simpleStatus?.simpleUser?.screenName.isNullOrEmpty()) {
                    holder.setGone(R.id.retweetedStatusName, true)
                } else {
                    holder.setGone(R.id.retweetedStatusName, false)
                        .setText(
                            R.id.retweetedStatusName,
                            "@${item.comment!!.simpleStatus?.simpleUser?.screenName}"
                        )
                }
                // simpleStatus was checked to be non-null just above, so this assertion holds in
                // this branch.
                holder.setText(
                    R.id.retweetedContentStatus,
                    item.comment!!.simpleStatus!!.contentSpan
                )
            }
        } else {
            // Like path: no comment text is shown, and the card always shows the liked status,
            // which must be non-null. Here a blank screen name also hides the name line.
            retweetedContent.gone()
            more.visible()
            context.imageLoader()
                .load(item.status!!.simpleUser?.avatarUrl)
                .into(holder.getView<ImageView>(R.id.retweetedStatusAvatar))
            if (item.status!!.simpleUser?.screenName.isNullOrBlank()) {
                holder.setGone(R.id.retweetedStatusName, true)
            } else {
                holder.setGone(R.id.retweetedStatusName, false)
                    .setText(
                        R.id.retweetedStatusName,
                        "@${item.status!!.simpleUser?.screenName}"
                    )
            }
            holder.setText(
                R.id.retweetedContentStatus,
                item.status!!.contentSpan
            )
        }
    }

    /**
     * Partial bind: payloads must be Int and only the first one is read. Payload 19 reapplies the
     * theme colors; any other value leaves the row untouched.
     */
    override fun convert(holder: BaseViewHolder, item: Attitude, payloads: List<Any>) {
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            19 -> applyTheme(holder, item)
        }
    }
}
