/*
 * Binds status comments into a list whose rows show a header, a like state, an optional badge and
 * image, the content text and an optional nested list of replies. The full bind in convert fills
 * every part of a row. The payload overload re-runs only one helper so a row can be refreshed in
 * part. Payload 19 rebuilds the theme colors and then forwards the same code to the nested
 * adapter, which handles it in its own payload overload. Filtered comments get placeholder text
 * and a separate color at both levels.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.chad.library.adapter.base.module.LoadMoreModule
import com.pelnerex.vepor.glide.GlideApp
import app.util.asString
import app.util.dp2px
import app.util.getAttrColor
import app.util.getScreenWidth
import app.common.ui.ext.util.bindAvatarImmediately as loadUser
import app.common.ui.ext.util.formatTimeStamp as toReadableTime
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator
import app.adapter.helper.CommentChildClickListener

class StatusCommentAdapter : BaseQuickAdapter<StatusComment , BaseViewHolder>(R.layout.item_status_comment) , LoadMoreModule {

    /**
     * Holds the nested adapter made by the latest full bind of any row with replies, so it points
     * at the last row bound, not at one particular row.
     */
    var innerAdapter : InnerCommentAdapter? = null

    init {
        val imageWidth = (GlobalApp.getAppContext().getScreenWidth() - 120.dp2px()) / 2
        // Registers the nested reply list as a clickable child, so the outer adapter's item child
        // click listener receives taps on it.
        addChildClickViewIds(R.id.item_status_inner_comment_rv)
    }

    // 根据评论类型设置第四栏文本
    private fun bindStatusText(holder: BaseViewHolder, comment: StatusComment) {
        // Only types 2, 3 and 0 write text here, and for any other type the fourthText set earlier
        // in convert stays. For example, type 0 with a blank fourthText clears the field, while
        // type 0 with "abc" shows "abc".
        if (comment.type == 2L) {
            holder.setText(R.id.item_status_fourth_tv, R.string.synced_from_sina_weibo.asString())
        } else if (comment.type == 3L) {
            holder.setText(R.id.item_status_fourth_tv, R.string.from_by.asString())
        } else if (comment.type == 0L) {
            if (comment.fourthText.isBlank()) {
                holder.setText(R.id.item_status_fourth_tv, "")
            } else {
                holder.setText(R.id.item_status_fourth_tv, comment.fourthText)
            }
        }
    }

    /*
     * bindLikeState, bind the state of like
     */
    private fun bindLikeState(holder: BaseViewHolder, comment: StatusComment) {

        val likeIcon = holder.getView<IconView>(R.id.item_status_like_icon)
        val likeCount = holder.getView<AppCompatTextView>(R.id.item_status_like_count_tv)

        val isLiked = comment.isLiked

        // The two branches together cover every value, so the icon and count colors are reset on
        // each bind, as a recycled holder may still show the other state.
        when {
            isLiked -> {
                likeIcon.setText(R.string.icon_star_fill)
                likeIcon.setTextColor(likeIcon.getAttrColor(R.attr.accentColor))
                likeCount.setTextColor(likeIcon.getAttrColor(R.attr.accentColor))
            }

            !isLiked -> {
                likeIcon.setText(R.string.icon_star)
                likeIcon.setTextColor(likeIcon.getAttrColor(R.attr.colorOnSurface))
                likeCount.setTextColor(likeCount.getAttrColor(R.attr.colorOnSurface))
            }
        }

        // bind like count
        if (comment.likedCount == 0L) {
            holder.setGone(R.id.item_status_like_count_tv , true)
        } else {
            holder.setGone(R.id.item_status_like_count_tv , false)
            holder.setText(R.id.item_status_like_count_tv , comment.likedCountStr)
        }

    }


    private fun bindContentText(holder: BaseViewHolder, competition: StatusComment) {
        val contentTv = holder.getView<StatusView>(R.id.item_status_content_tv)
        // A filtered comment has its text replaced by the filtered_piece string, so its content
        // span is not shown.
        if (competition.isFiltered) {
            contentTv.setTextColor(contentTv.getAttrColor(R.attr.filteredTextColor))
            contentTv.text = R.string.filtered_piece.asString()
        } else {
            contentTv.setTextColor(contentTv.getAttrColor(R.attr.primaryTextColor))
            contentTv.text = competition.contentSpan
        }
    }


    /**
     * Reapplies every theme-dependent color and background of the row. It runs in the full bind
     * and alone for payload 19, so the drawables are rebuilt from the current attributes each time
     * and none is kept from an earlier theme.
     */
    private fun bindCommentBody(holder: BaseViewHolder, comment: StatusComment) {
        val itemBody = holder.getView<LinearLayoutCompat>(R.id.item_status_comment_body_layout)

        itemBody.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(itemBody.getAttrColor(R.attr.cardColor)))
            .setRipple(true , itemBody.getAttrColor(R.attr.cardRippleColor))
            .build()

        val userNameTv = holder.getView<AppCompatTextView>(R.id.item_status_user_name_tv)
        userNameTv.setTextColor(userNameTv.getAttrColor(R.attr.nameTextColor))
        val thirdTv = holder.getView<AppCompatTextView>(R.id.item_status_third_tv)
        thirdTv.setTextColor(thirdTv.getAttrColor(R.attr.primaryTextColor))
        val sendTimeTv = holder.getView<AppCompatTextView>(R.id.item_status_send_time_tv)
        sendTimeTv.setTextColor(sendTimeTv.getAttrColor(R.attr.colorOnSurface))
        val fourthTv = holder.getView<AppCompatTextView>(R.id.item_status_fourth_tv)
        fourthTv.setTextColor(fourthTv.getAttrColor(R.attr.colorOnSurface))

        val likeLayout = holder.getView<LinearLayoutCompat>(R.id.item_status_like_layout)
        likeLayout.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(likeLayout.getAttrColor(R.attr.surfaceColor)))
            .setRipple(true , likeLayout.getAttrColor(R.attr.rippleColor))
            .build()

        // The like icon and count take their colors from theme attributes, so they are recolored
        // here as well.
        bindLikeState(holder, comment)

        val contentTv = holder.getView<StatusView>(R.id.item_status_content_tv)
        if (comment.isFiltered) {
            contentTv.setTextColor(contentTv.getAttrColor(R.attr.filteredTextColor))
        } else {
            contentTv.setTextColor(contentTv.getAttrColor(R.attr.primaryTextColor))
        }

        val inner =
            holder.getView<RecyclerView>(R.id.item_status_inner_comment_rv)
        inner.setBackgroundColor(inner.getAttrColor(R.attr.backGroundColor))
        // The adapter is read back from the view rather than from innerAdapter, so the forwarded
        // refresh reaches the nested list attached to this row; it is null when the row has never
        // shown replies.
        val adapter = holder.getView<RecyclerView>(R.id.item_status_inner_comment_rv)
            .adapter as InnerCommentAdapter?
        if (adapter != null) {
            // Starts after the header when there is one, so a header with 3 replies notifies
            // positions 1 to 3 with payload 19, which InnerCommentAdapter turns into
            // bindInnerText.
            adapter.notifyItemRangeChanged(
                if (adapter.hasHeaderLayout()) 1 else 0,
                adapter.data.size,
                19
            )
        }
    }

    /**
     * Full bind; order matters where two steps write the same view, as with the fourth text field
     * below.
     */
    override fun convert(holder: BaseViewHolder, item: StatusComment) {
        // 底layout
        bindCommentBody(holder , item)

        // 用户头像
        val statusUserAvatar = holder.getView<AvatarView>(R.id.item_status_avatar)
        // The non-null assertion makes the bind throw when a comment has no simpleUser.
        statusUserAvatar.loadUser(item.simpleUser!!)

        // 1-1 用户名称
        holder.setText(R.id.item_status_user_name_tv, item.firstText)

        // 1-2 用户 进入话题
        holder.setText(R.id.item_status_third_tv, item.secondText)

        // 1-3 时间
        holder.setText(R.id.item_status_send_time_tv, item.createdAt.toReadableTime())


        // 1-4 转发，来自同步自第一个auth
        holder.setText(R.id.item_status_fourth_tv, item.fourthText)
        // Runs after the plain fourthText assignment so its type-specific strings replace it.
        bindStatusText(holder , item)

        // 1-5 like
        bindLikeState(holder, item)


        // 用户徽章
        val URL = item.badgeUrl
        val badge = holder.getView<AppCompatImageView>(R.id.item_status_user_badge)
        // Only an empty string hides the badge; any other value is passed to Glide and the badge
        // is made visible.
        if (URL == "") {
            badge.visibility = View.GONE
        } else {
            GlideApp.with(context)
                .load(URL)
                .into(badge)
            badge.visibility = View.VISIBLE
        }


        // 评论图
        val image = item.image
        // The image frame is shown only when urlStructList and image are both present and
        // image.width is positive. Every other case hides it, so a recycled row does not keep an
        // earlier image frame visible.
        if (item.urlStructList != null && image != null) {
            if (image.width > 0) {
                val iv = holder.getView<ViewGroup>(R.id.item_status_image_fl)
                iv.setBackgroundColor(iv.getAttrColor(R.attr.miniCardColor))
                // Glide is asked for exactly image.width by image.height pixels and shows a
                // surface-colored placeholder while loading.
                GlideApp.with(context)
                    .asDrawable()
                    .load(image.suitableUrl)
                    .placeholder(ColorDrawable(iv.getAttrColor(R.attr.surfaceColor)))
                    // set image size here
                    .override(image.width , image.height)
                    .into(holder.getView<ImageView>(R.id.item_status_image))
                holder.setText(R.id.item_show_image_label_tv, image.label)
                // An empty label hides the label view.
                holder.setGone(R.id.item_show_image_label_tv, image.label == "")
                holder.setGone(R.id.item_status_image_fl, false)
            } else {
                holder.setGone(R.id.item_status_image_fl, true)
            }
        } else {
            holder.setGone(R.id.item_status_image_fl, true)
        }


        // 评论内容
        bindContentText(holder , item)

        // 内层嵌套评论
        val innerComment = item.comments

        // 如果评论不为空开启二层评论的adapter
        if (!(innerComment.isNullOrEmpty())) {

            // 嵌套评论列表
            val recyclerView = holder.getView<RecyclerView>(R.id.item_status_inner_comment_rv)
            // 布局
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // 按设置移除被过滤的内层评论
            if (GlobalApp.getAppSetting().filterOptions[2] == 0) {
                // When filterOptions at index 2 is 0, filtered replies are removed from
                // item.comments itself, because innerComment is the same list, so later binds of
                // this item no longer see them.
                innerComment.removeAll { it.isFiltered }
            }

            // A new nested adapter and layout manager are made on every full bind. The parent item
            // is passed to the click listener so reply taps are tied to their comment.
            innerAdapter = InnerCommentAdapter(innerComment)

            innerAdapter?.setOnItemChildClickListener(CommentChildClickListener(item))
            recyclerView.adapter = innerAdapter

            // 设置评论可见
            holder.setGone(R.id.item_status_inner_comment_rv, false)
        } else {
            // Rows without replies hide the nested list, so a recycled row does not show another
            // comment's replies.
            holder.setGone(R.id.item_status_inner_comment_rv, true)
        }
    }

    /**
     * Partial bind: only the first payload is read and cast to Int, and codes other than 19, 22, 3
     * and 4 leave the row unchanged.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: StatusComment,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            when (payloads[0] as Int) {
                19 -> bindCommentBody(holder , item)
                22 -> bindContentText(holder , item)
                3 -> bindStatusText(holder , item)
                4 -> bindLikeState(holder , item)
            }
        }
    }

    /**
     * Adapter for the replies, created for each row from that row's comments list.
     */
    inner class InnerCommentAdapter(data: MutableList<StatusComment>?) : BaseQuickAdapter<StatusComment , BaseViewHolder>(R.layout.item_status_inner_comment , data) {

        init {
            // Both the content layout and its text view report child clicks, which go to the
            // CommentChildClickListener set by the outer convert.
            addChildClickViewIds(
                R.id.item_status_content_ll,
                R.id.item_inner_comment_content_tv
            )
        }

        /**
         * Rebuilds the reply background and text color from theme attributes; both the full bind
         * and payload 19 call it.
         */
        private fun bindInnerText(holder: BaseViewHolder, comment: StatusComment) {
            val contentLayout = holder.getView<LinearLayoutCompat>(R.id.item_status_content_ll)
            contentLayout.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(contentLayout.getAttrColor(R.attr.backGroundColor)))
                .setRipple(true , contentLayout.getAttrColor(R.attr.backGroundRippleColor))
                .build()
            val contentTv = holder.getView<StatusView>(R.id.item_inner_comment_content_tv)
            if (comment.isFiltered) {
                contentTv.setTextColor(contentTv.getAttrColor(R.attr.filteredTextColor))
            } else {
                contentTv.setTextColor(contentTv.getAttrColor(R.attr.primaryTextColor))
            }
        }


        /**
         * Applies the theme first and then the text: filtered replies show the filtered_piece
         * string in the filtered color, and the others show contentSpan.
         */
        override fun convert(holder: BaseViewHolder, item: StatusComment) {
            bindInnerText(holder , item)
            val innerText = holder.getView<StatusView>(R.id.item_inner_comment_content_tv)
            if (item.isFiltered) {
                innerText.setTextColor(innerText.getAttrColor(R.attr.filteredTextColor))
                innerText.text = R.string.filtered_piece.asString()
            } else {
                innerText.setTextColor(innerText.getAttrColor(R.attr.primaryTextColor))
                innerText.text = item.contentSpan
            }
        }

        override fun convert(
            holder: BaseViewHolder,
            item: StatusComment,
            payloads: List<Any>
        ) {
            // Casts the first payload to Int and acts only on code 19, the code sent from
            // bindCommentBody.
            when(payloads[0] as Int) {
                19 -> bindInnerText(holder , item)
            }
        }
    }


}
