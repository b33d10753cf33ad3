/*
 * Binds and themes an account-management list with two row kinds, chosen by each item's itemType:
 * type 1 shows one account with avatar, name and current-account indicator, and type 2 uses a
 * separate bottom-button layout. applyItemStyle sets backgrounds and text colors from theme
 * attributes and runs on every full bind. A partial bind carrying payload 19 runs only that
 * styling, so visible rows can be recolored without reloading avatars or text.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.AccountManageEntity
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

class AccountManageAdapter : BaseMultiItemQuickAdapter<AccountManageEntity, BaseViewHolder>() {
    init {
        // Type keys must match the values of AccountManageEntity.itemType, and the view ids read
        // below exist only in the layout of their own type.
        addItemType(1, R.layout.item_account_manage_buttons)
        addItemType(2, R.layout.item_account_manage_bottom_button)
    }

    /**
     * Picks the views to style from the holder's view type; holders of any type other than 1 or 2
     * are left untouched.
     */
    fun applyItemStyle(holder: BaseViewHolder) {
        when (holder.itemViewType) {
            1 -> {
                val btn = holder.getView<LinearLayoutCompat>(R.id.top_btn)
                // The ripple and the unpressed fill are both resolved from the button's theme on
                // every call, which lets a re-run pick up new theme colors.
                btn.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(btn, R.attr.common_whitef_raw)))
                    .setRipple(true, ViewUtils.getAttrColor(btn, R.attr.common_ripple))
                    .build()
                holder.getView<AppCompatImageView>(R.id.account_avatar_image).apply {
                    setBackground(DrawableCreator.Builder()
                        .setShape(DrawableCreator.Shape.Oval)
                        .setSolidColor(ViewUtils.getAttrColor(this, R.attr.common_paper))
                        .build())
                }
                holder.getView<AppCompatTextView>(R.id.account_avatar_text).apply {
                    setTextColor(ViewUtils.getAttrColor(this, R.attr.common_text_primary))
                }
            }

            2 -> {
                val btn = holder.getView<LinearLayoutCompat>(R.id.bottom_btn)
                btn.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(btn, R.attr.common_whitef_raw)))
                    .setRipple(true, ViewUtils.getAttrColor(btn, R.attr.common_ripple))
                    .build()
                val ivImage = holder.getView<IconView>(R.id.iv_image).apply {
                    setBackground(DrawableCreator.Builder()
                        .setShape(DrawableCreator.Shape.Oval)
                        .setSolidColor(ViewUtils.getAttrColor(this, R.attr.common_paper))
                        .build())
                }
                holder.getView<IconView>(R.id.iv_image).setTextColor(ViewUtils.getAttrColor(ivImage, R.attr.common_md_grey_900))
                holder.getView<AppCompatTextView>(R.id.tv_name).apply {
                    setTextColor(ViewUtils.getAttrColor(this, R.attr.common_text_primary))
                }
            }
        }
    }

    /**
     * Styling runs before content on every full bind; type-2 rows get styling only, with no
     * per-item data.
     */
    override fun convert(holder: BaseViewHolder, item: AccountManageEntity) {
        applyItemStyle(holder)
        when (item.itemType) {
            1 -> holder.run {
                item.apply {
                    // accountManageCard must be non-null for every type-1 item, or this line
                    // throws before the name and indicator are set.
                    ViewUtils.imageLoader(context).load(accountManageCard!!.avatarUrl)
                        .circleCrop()
                        .into(getView<ImageView>(R.id.account_avatar_image))
                    setText(R.id.account_avatar_text, accountManageCard?.accountName)
                    // The indicator is hidden when isCurrent is false and shown when it is true.
                    setGone(R.id.account_avatar_login_indicator, accountManageCard?.isCurrent == false)
                }
            }
        }
    }

    /**
     * Only the first payload is read, and it must be an Int; Int values other than 19 leave the
     * row as it is.
     */
    override fun convert(holder: BaseViewHolder, item: AccountManageEntity, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            // Payload 19 re-applies the theme colors
            val commandType = payloads[0] as Int
            when (commandType) {
                19 -> {
                    applyItemStyle(holder)
                }
            }
        }
    }
}
