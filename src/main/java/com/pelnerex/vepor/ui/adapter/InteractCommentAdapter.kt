/*
 * Shows interaction notices about comments: who acted, when, the kind of event, the comment text,
 * an optional quoted reply and a summary of the related status. The style given to the constructor
 * only picks which glyph the action icon shows. applyItemStyle recolors the text views and builds
 * backgrounds that depend on whether a reply exists, so it takes the comment as well as the
 * holder. It runs first in a full bind and alone for the theme payload. A missing reply hides the
 * reply text, and a missing status author or status falls back to a broken image or a
 * deleted-status string.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import app.common.ui.ext.util.bindAvatarImmediately as bindAvatar
import app.common.ui.ext.util.formatTimeStamp as formatTime
import app.util.ViewUtils.getResString
import app.util.resolveThemeColor
import com.pelnerex.vepor.glide.GlideApp
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule

class InteractCommentAdapter(val style: Int) : BaseQuickAdapter<StatusComment, BaseViewHolder>(R.layout.item_interact_comment), LoadMoreModule {
    
    fun applyItemStyle(holder: BaseViewHolder, comment: StatusComment) {
        val root = holder.getView<LinearLayoutCompat>(R.id.root_item_interact_comment)
        root.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(root.resolveThemeColor(R.attr.tb_item)))
            .setRipple(true, root.resolveThemeColor(R.attr.ic_ripple))
            .build()
        val title = holder.getView<AppCompatTextView>(R.id.tv_title_item_interact_comment)
        title.setTextColor(title.resolveThemeColor(R.attr.tb_text_title))
        val subtitle = holder.getView<AppCompatTextView>(R.id.tv_subtitle_item_interact_comment)
        subtitle.setTextColor(subtitle.resolveThemeColor(R.attr.tb_text_main))
        val desc = holder.getView<AppCompatTextView>(R.id.tv_desc_item_interact_comment)
        desc.setTextColor(desc.resolveThemeColor(R.attr.tb_text_sub))
        val feedTitle = holder.getView<AppCompatTextView>(R.id.tv_feed_title_item_interact_comment)
        feedTitle.setTextColor(feedTitle.resolveThemeColor(R.attr.tb_text_sub))
        val delete = holder.getView<IconView>(R.id.ic_delete_item_interact_comment)
        delete.setTextColor(delete.resolveThemeColor(R.attr.tb_text_sub))
        // The icon gets an oval background with separate pressed and unpressed theme colors.
        delete.setBackground(DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(delete.resolveThemeColor(R.attr.ic_ripple), delete.resolveThemeColor(R.attr.tb_icon_bg))
            .build())
        val content = holder.getView<StatusView>(R.id.tv_content_item_interact_comment)
        content.setTextColor(content.resolveThemeColor(R.attr.tb_text_main))
        val replyComment = holder.getView<LinearLayoutCompat>(R.id.root_item_mention_reply_comment)
        val status = holder.getView<ConstraintLayout>(R.id.root_item_mention_status)
        // With a reply, the reply block gets the tinted third background with its ripple, and the
        // status block uses the regular item color. Without a reply, the tinting moves to the
        // status block, so exactly one of the two blocks carries the tinted background.
        if (comment.replyComment!=null) {
            replyComment.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(replyComment.resolveThemeColor(R.attr.tb_third_bg)))
                .setRipple(true, replyComment.resolveThemeColor(R.attr.tb_third_ripple))
                .build()
            status.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(status.resolveThemeColor(R.attr.tb_item)))
                .setRipple(true, status.resolveThemeColor(R.attr.ic_ripple))
                .build()

        } else {
            // In this branch the reply block gets a plain color with no ripple, and convert hides
            // the reply text.
            replyComment.setBackgroundColor(replyComment.resolveThemeColor(R.attr.tb_item))
            status.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(status.resolveThemeColor(R.attr.tb_third_bg)))
                .setRipple(true, status.resolveThemeColor(R.attr.tb_third_ripple))
                .build()
        }
        val replyContent = holder.getView<StatusView>(R.id.tv_mention_reply_comment)
        replyContent.setTextColor(replyContent.resolveThemeColor(R.attr.tb_text_main))
        val author = holder.getView<AppCompatTextView>(R.id.tv_status_author_item_mention_status)
        author.setTextColor(author.resolveThemeColor(R.attr.tb_text_main))
        val statusContent = holder.getView<AppCompatTextView>(R.id.tv_content_item_mention_status)
        statusContent.setTextColor(statusContent.resolveThemeColor(R.attr.tb_text_sub))
    }

    override fun convert(holder: BaseViewHolder, item: StatusComment) {
        val comment = item as StatusComment
        applyItemStyle(holder, comment)
        // simpleUser is force-unwrapped, so a comment without it throws here.
        holder.getView<AvatarView>(R.id.avatar_item_interact_comment)
            .bindAvatar(comment.simpleUser!!)
        holder.setText(R.id.tv_title_item_interact_comment,comment.firstText)
        holder.setText(R.id.tv_subtitle_item_interact_comment,comment.secondText)
        holder.setText(R.id.tv_desc_item_interact_comment,comment.createdAt.formatTime())
        // Maps the event type to the like_comment, like_status, new_comment or
        // new_commented_comment string for values 0 to 3. Any other value throws and aborts the
        // bind.
        val type = when(comment.type) {
            0L -> R.string.like_comment
            1L -> R.string.like_status
            2L -> R.string.new_comment
            3L -> R.string.new_commented_comment
            else -> throw Exception()
        }
        holder.setText(R.id.tv_feed_title_item_interact_comment,type)
        val ic = holder.getView<IconView>(R.id.ic_delete_item_interact_comment)
        // Style 0 or 1 shows the ic_delete glyph and style 2 shows the ic_suo glyph, both at size
        // 18. Any other style keeps whatever text the icon view already holds.
        when(style) {
            0, 1 -> {
                ic.setTextSize(18f)
                ic.setText(R.string.ic_delete)
            }
            2 -> {
                ic.setTextSize(18f)
                ic.setText(R.string.ic_suo)
            }
        }
        holder.getView<StatusView>(R.id.tv_content_item_interact_comment)
            .setText(comment.contentSpan)
        val replyTextView = holder.getView<StatusView>(R.id.tv_mention_reply_comment)
        // The reply text is set only when a reply exists. Setting visibility in both branches
        // keeps a recycled view from showing a stale reply.
        if (comment.replyComment!=null) {
            replyTextView.setText(comment.replyComment!!.contentSpan)
            replyTextView.visibility = View.VISIBLE
        } else {
            replyTextView.visibility = View.GONE
        }
        // If the status, its user or the screen name is null or empty, the author view is hidden
        // and the broken-image drawable is loaded. Otherwise the user's avatar loads and the
        // author shows as @ followed by the screen name.
        if (comment.simpleStatus?.simpleUser?.screenName.isNullOrEmpty()) {
            GlideApp.with(context).load(R.drawable.ic_broken_image)
                    .into(holder.getView<ImageView>(R.id.iv_status_item_comment))
            holder.setGone(R.id.tv_status_author_item_mention_status,true)
        } else {
            GlideApp.with(context).load(comment.simpleStatus!!.simpleUser!!.avatarUrl)
                    .into(holder.getView<ImageView>(R.id.iv_status_item_comment))
            holder.setText(R.id.tv_status_author_item_mention_status,"@${comment.simpleStatus!!.simpleUser?.screenName}")
            holder.setGone(R.id.tv_status_author_item_mention_status,false)
        }
        // A missing status shows the original-status-deleted string in place of its content.
        val content = comment.simpleStatus?.contentSpan ?: getResString(R.string.original_status_deleted)
        holder.setText(R.id.tv_content_item_mention_status,content)
    }

    override fun convert(holder: BaseViewHolder, item: StatusComment, payloads: List<Any>) {
        val comment = item as StatusComment
        // An empty payload list binds nothing, and only payload 19 is handled.
        if (payloads.isEmpty()) return
        // payload 19 re-applies the theme colors
        when(payloads[0] as Int) {
            19 -> applyItemStyle(holder, comment)
        }
    }
}
