/*
 * Binds StatusSource items into the shared small text card, showing the content and description
 * lines and a trailing icon only on the current item. convert restyles the holder first and then
 * binds text, so a recycled row always takes its colors from the theme attributes that resolve at
 * bind time. The payload overload skips the text and only restyles, which lets a caller recolor
 * rows in place. applyStyle resolves every color from the view it is coloring.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusSource
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

class StatusSourceAdapter: BaseQuickAdapter<StatusSource, BaseViewHolder>(
    R.layout.cardview_small_text,
    null) {

    override fun convert(holder: BaseViewHolder, item: StatusSource) {
        applyStyle(holder)
        with(item) {
            holder.setText(R.id.tv_text, content)
            // Only an exactly empty string hides the line, so a value such as " " still shows as a
            // blank row; the description below follows the same rule.
            holder.setGone(R.id.tv_text, content == "")
            holder.setText(R.id.tv_title, desc)
            holder.setGone(R.id.tv_title, desc == "")
            // The icon is text from a string resource shown in an IconView, so it is sized with
            // textSize, and only the item flagged isCurrent keeps it visible.
            holder.getView<IconView>(R.id.icon_card).textSize = 22f
            holder.setText(R.id.icon_card, R.string.icon_more)
            holder.setGone(R.id.icon_card, !isCurrent)
        }
    }

    override fun convert(holder: BaseViewHolder, item: StatusSource, payloads: List<Any>) {
        // Empty payloads leave the holder as it is; only the first payload is read, and it must be
        // an Int or the cast throws.
        if (payloads.isEmpty()) return
        when(payloads[0] as Int) {
            19 -> applyStyle(holder)
        }
    }

    /**
     * Public so other callers can restyle a holder; it sets colors only and never touches text or
     * visibility.
     */
    fun applyStyle(holder: BaseViewHolder){
        holder.getView<LinearLayoutCompat>(R.id.mSettingItemContainer).apply {
            // Unpressed state is a flat card_background_color fill, and a press shows a ripple in
            // ripple_color.
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(this, R.attr.card_background_color)))
                .setRipple(true, ViewUtils.getAttrColor(this, R.attr.ripple_color))
                .build()
        }
        (holder.getView<AppCompatTextView>(R.id.tv_text)).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_primary))
        }
        (holder.getView<AppCompatTextView>(R.id.tv_title)).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
        (holder.getView<AppCompatTextView>(R.id.icon_card)).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.colorPrimary))
        }
    }
}
