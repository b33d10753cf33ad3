/*
 * Binds Watermark items into the same small text card layout that StatusSourceAdapter uses,
 * showing one text line with the title line always hidden. The trailing icon appears only when the
 * item's showIcon is true. convert restyles before binding, and the payload overload restyles
 * only, so colors can change without rebinding text.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Watermark
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

class WatermarkAdapter : BaseQuickAdapter<Watermark, BaseViewHolder>(
    R.layout.cardview_small_text,
    null) {

    override fun convert(holder: BaseViewHolder, item: Watermark) {
        applyStyle(holder)
        with(item) {
            holder.setText(R.id.tv_text, text)
            // The title is hidden on every bind, so its color in applyStyle only matters if other
            // code shows it.
            holder.setGone(R.id.tv_title, true)
            holder.getView<IconView>(R.id.icon_card).run {
                textSize = 22f
                // The icon text comes through ViewUtils.getString instead of holder.setText with a
                // resource id; textSize is set again on each bind because holders are reused.
                text = ViewUtils.getString(R.string.icon_more)
            }
            holder.setGone(R.id.icon_card, !showIcon)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Watermark, payloads: List<Any>) {
        // Empty payloads change nothing; the first payload must be an Int, and only 19 restyles.
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            19 -> applyStyle(holder)
        }
    }

    /**
     * Colors only: card fill and ripple, primary text, secondary title, and colorPrimary for the
     * icon.
     */
    fun applyStyle(holder: BaseViewHolder) {
        // Same root id as StatusSourceAdapter because both inflate cardview_small_text. If
        // that layout changes, both lookups move together.
        holder.getView<LinearLayoutCompat>(R.id.mSettingItemContainer).run {
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(this, R.attr.card_background_color)))
                .setRipple(true, ViewUtils.getAttrColor(this, R.attr.ripple_color))
                .build()
        }
        holder.getView<AppCompatTextView>(R.id.tv_text).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_primary))
        }
        holder.getView<AppCompatTextView>(R.id.tv_title).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
        holder.getView<IconView>(R.id.icon_card).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.colorPrimary))
        }
    }
}
