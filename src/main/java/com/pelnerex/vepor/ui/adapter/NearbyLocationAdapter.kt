package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule
import app.common.ui.view.util.ViewUtils

class NearbyLocationAdapter :
    BaseQuickAdapter<PoiCard, BaseViewHolder>(R.layout.item_nearby_location), LoadMoreModule {

    /**
     * A full bind sets only the two texts. Background and text colors are applied through payload
     * 19.
     */
    override fun convert(holder: BaseViewHolder, item: PoiCard) {
        holder.setText(R.id.item_nearby_location_title_tv, item.title)

        holder.setText(R.id.item_nearby_location_info_tv, item.clientShow)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: PoiCard,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) return
        // Only the first payload is read, and it must be an Int. Any other code leaves the row
        // unchanged.
        when (payloads[0] as Int) {
            // 刷新主题颜色
            19 -> {
                // The unpressed fill is colorItem, with a colorRipple ripple on touch.
                holder.getView<LinearLayoutCompat>(R.id.item_nearby_location_parent).run {
                    setBackground(
                        DrawableCreator.Builder().setUnPressedDrawable(
                            ColorDrawable(
                                ViewUtils.getThemeColor(
                                    this,
                                    R.attr.colorItem
                                )
                            )
                        )
                            .setRipple(true, ViewUtils.getThemeColor(this, R.attr.colorRipple))
                            .build()
                    )
                }
                holder.getView<AppCompatTextView>(R.id.item_nearby_location_title_tv).run {
                    setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemTitle))
                }
                holder.getView<AppCompatTextView>(R.id.item_nearby_location_info_tv).run {
                    setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemInfo))
                }
            }
        }
    }
}
