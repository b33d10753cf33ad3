/*
 * Binds conversation rows: each MessageUserEntity supplies avatar, name, verification mark, gender
 * icon, formatted last time, message preview and unread badge. A full bind runs through convert,
 * which applies theme colors first and then calls the bind helpers. The payload overload reruns
 * only the helpers that a given Int code needs. The badge helper reads global app settings on each
 * call, so a settings change shows only after rows are rebound.
 */
package com.pelnerex.vepor.ui.adapter

import app.common.ui.ext.util.formatTimeStamp
import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.example.commonlibrary.widget.tablayout.widget.MsgView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.view.statusView.MessageForbiddenClickView
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule
import app.url.UrlWithoutQuery
import app.util.ViewUtils

import com.example.commonlibrary.widget.tablayout.utils.UnreadMsgUtils

class MessageAdapter :
    BaseQuickAdapter<MessageUserEntity, BaseViewHolder>(R.layout.item_message_v2),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MessageUserEntity) {
        // Theme colors go first because bindThemeColors sets the gender view to colorItemMsg;
        // bindGenderIcon runs later and replaces that color for type 3.
        holder.bindThemeColors()

        val avatar = holder.getView<AppCompatImageView>(R.id.mUserAvatar)
        // The avatar URL is wrapped in UrlWithoutQuery before Glide loads it, and the image is
        // cropped to a circle.
        ViewUtils.glideWith(context).load(UrlWithoutQuery(item.avatarUrl)).circleCrop().into(avatar)

        holder.setText(R.id.mUserName, item.userName)

        // The mark is made visible first so that a recycled holder whose mark was hidden for
        // ordinal 3 shows it again. Ordinals outside 0–3 match no branch, so the view keeps the
        // image the holder last had.
        holder.setGone(R.id.item_message_v2_user_verified_iv, false)
        // 按认证类型设置标识
        when (item.verifyType.ordinal) {
            0 -> {
                holder.setImageResource(
                    R.id.item_message_v2_user_verified_iv,
                    R.drawable.ic_identity_personal_mini
                )
            }
            1 -> {
                holder.setImageResource(
                    R.id.item_message_v2_user_verified_iv,
                    R.drawable.ic_identity_org_mini
                )
            }
            2 -> {
                holder.setImageResource(
                    R.id.item_message_v2_user_verified_iv,
                    R.drawable.ic_identity_mini
                )
            }
            3 -> {
                // Ordinal 3 is the only case that hides the mark, and setGone also removes its
                // space from the row.
                holder.setGone(R.id.item_message_v2_user_verified_iv, true)
            }
        }

        bindGenderIcon(holder, item)

        // lastTime goes through formatTimeStamp; payload code 18 repeats this step so the time can
        // change without a full bind.
        holder.setText(R.id.item_message_v2_info_tv, item.lastTime.formatTimeStamp())

        bindForbiddenView(holder, item)

        bindUnreadBadge(holder, item)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: MessageUserEntity,
        payloads: List<Any>
    ) {
        // An empty payload list binds nothing here. Only the first payload is read, and it must be
        // an Int or the cast throws.
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            // 刷新主题颜色
            19 -> {
                holder.bindThemeColors()
            }
            // 刷新未读角标
            15 -> {
                holder.bindThemeColors()
                bindUnreadBadge(holder, item)
            }
            // 刷新文字、时间与性别
            18 -> {
                // Code 18 keeps the full bind's theme-then-gender order, so a type-3 icon keeps
                // its own color.
                holder.bindThemeColors()
                bindForbiddenView(holder, item)
                holder.setText(R.id.item_message_v2_info_tv, item.lastTime.formatTimeStamp())
                bindGenderIcon(holder, item)
            }
        }
    }

    /**
     * The badge is shown only when enabledBadgeTypes contains 4, unreadCount is above zero and
     * category is not 1; every other case makes it invisible but keeps its space. For example,
     * types {4}, unreadCount 3, category 0 and badgeNumberMode 1 pass 3 to UnreadMsgUtils.show.
     * The same item with mode 0 passes 0 instead of the count. Both calls use 8dp and 15dp sizes.
     */
    fun bindUnreadBadge(holder: BaseViewHolder, item: MessageUserEntity) {
        val badge = holder.getView<MsgView>(R.id.item_message_v2_msgview)
        if (!GlobalApp.appSetting.enabledBadgeTypes.contains(4) ||
            item.unreadCount <= 0
        ) {
            // 隐藏消息角标
            badge.isInvisible = true
        } else {
            if (item.category == 1) {
                badge.isInvisible = true
            } else {
                // 显示消息角标
                if (GlobalApp.appSetting.badgeNumberMode == 0) {
                    UnreadMsgUtils.show(badge, 0, ViewUtils.dpToPx(8), ViewUtils.dpToPx(15))
                } else {
                    UnreadMsgUtils.show(
                        badge,
                        item.unreadCount,
                        ViewUtils.dpToPx(8),
                        ViewUtils.dpToPx(15)
                    )
                }

                // Visibility is set after UnreadMsgUtils.show, which covers holders that an
                // earlier bind left invisible.
                badge.isVisible = true
            }
        }
    }

    /**
     * Only type values 0, 2 and 3 are handled. Any other value leaves the gender view as the
     * holder last had it.
     */
    fun bindGenderIcon(holder: BaseViewHolder, item: MessageUserEntity) {
        when (item.type) {
            0L -> {
                holder.setText(R.id.item_message_v2_gender_iv, "")

                // setVisible(false) makes the view invisible rather than gone, so the row keeps
                // its space.
                holder.setVisible(R.id.item_message_v2_gender_iv, false)
            }
            // The font icon string gets a trailing space. The view takes colorItemMsg, the same
            // color that bindThemeColors applies.
            2L -> {
                holder.setText(
                    R.id.item_message_v2_gender_iv,
                    "${ViewUtils.getResString(R.string.content_fontawesome_mars)} "
                )

                holder.getView<IconView>(R.id.item_message_v2_gender_iv).run {
                    setTextColor(
                        ViewUtils.getThemeColor(this, R.attr.colorItemMsg)
                    )
                }

                holder.getView<IconView>(R.id.item_message_v2_gender_iv).isVisible = true
            }
            // This branch matches type 2 but uses the venus icon and colorItemGenderFemale.
            3L -> {
                holder.setText(
                    R.id.item_message_v2_gender_iv,
                    "${ViewUtils.getResString(R.string.content_fontawesome_venus)} "
                )

                holder.getView<IconView>(R.id.item_message_v2_gender_iv).run {
                    setTextColor(
                        ViewUtils.getThemeColor(this, R.attr.colorItemGenderFemale)
                    )
                }

                holder.getView<IconView>(R.id.item_message_v2_gender_iv).isVisible = true
            }
        }
    }

    /**
     * Writes the preview into the MessageForbiddenClickView. A null pageTitle leaves the view's
     * current page title unchanged, while content is set on every call.
     */
    fun bindForbiddenView(holder: BaseViewHolder, item: MessageUserEntity) {
        holder.getView<MessageForbiddenClickView>(R.id.item_message_v2_word_ll).run {
            item.pageTitle?.let {
                setPageTitle(it)
            }
            setText(item.content)
        }
    }

    /**
     * This is an extension so both convert overloads can restyle a holder. The row background
     * becomes a ripple drawable with colorItem as its resting fill and colorRipple as its ripple.
     * After that, the name, time, gender and preview text each take their theme color.
     */
    fun BaseViewHolder.bindThemeColors() {
        val parent = getView<ConstraintLayout>(R.id.item_message_parent)
        parent.setBackground(
            DrawableCreator.Builder()
                .setUnPressedDrawable(
                    ColorDrawable(ViewUtils.getThemeColor(parent, R.attr.colorItem))
                )
                .setRipple(
                    true,
                    ViewUtils.getThemeColor(parent, R.attr.colorRipple)
                )
                .build()
        )

        getView<AppCompatTextView>(R.id.mUserName).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemTitle))
        }
        getView<AppCompatTextView>(R.id.item_message_v2_info_tv).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemInfo))
        }
        getView<AppCompatTextView>(R.id.item_message_v2_gender_iv).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemMsg))
        }
        getView<AppCompatTextView>(R.id.item_message_v2_word_ll).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemMsg))
        }
    }
}
