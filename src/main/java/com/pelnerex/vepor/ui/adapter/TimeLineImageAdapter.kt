/*
 * Binds one image cell of a timeline grid: an optional label, the picture loaded center-cropped
 * over a placeholder tile, and a "+N" overlay. The overlay can appear only on the cell at layout
 * position 8, the ninth cell, and only when the adapter was built with showMoreCount and that
 * image's moreCount is above zero. Every other path hides both overlay views, so a recycled holder
 * never carries an old overlay.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image

import app.util.ViewUtils

class TimeLineImageAdapter(list: MutableList<Image>?,private val showMoreCount: Boolean) :
    BaseQuickAdapter<Image, BaseViewHolder>(R.layout.viewholder_card_image,
        list) {

    override fun convert(holder: BaseViewHolder, item: Image) {
        with(item){
            holder.setText(R.id.image_desc,this.label)
            // An empty label hides the caption; any other string, even whitespace, shows it.
            holder.setGone(R.id.image_desc,this.label == "")
            val image = holder.getView<AppCompatImageView>(R.id.image_main)
            holder.getView<ConstraintLayout>(R.id.image_wrapper).apply { setBackgroundColor(ViewUtils.getAttrColor(this,R.attr.background_color)) }
            // The image loads from suitableUrl, center-cropped to fill the cell, with a
            // tile_placeholder_color fill shown until it arrives.
            ViewUtils.imageLoader(context).asDrawable().centerCrop().placeholder(ColorDrawable(ViewUtils.getAttrColor(image,R.attr.tile_placeholder_color))).load(this.suitableUrl).into(image)
            // Layout position counts from 0, so 8 is the ninth cell. For example, a moreCount of 5
            // on that cell shows "+5" with center_view behind it, while a moreCount of 0 hides
            // both views.
            if (holder.layoutPosition == 8){
                if (showMoreCount){
                    if (this.moreCount > 0){
                        holder.setGone(R.id.tv_more_count,false)
                        holder.setGone(R.id.center_view,false)
                        holder.setText(R.id.tv_more_count,"+${this.moreCount}")
                    }else {
                        holder.setGone(R.id.center_view,true)
                        holder.setGone(R.id.tv_more_count,true)
                    }
                }else {
                    holder.setGone(R.id.center_view,true)
                    holder.setGone(R.id.tv_more_count,true)
                }

            }else {
                holder.setGone(R.id.center_view,true)
                holder.setGone(R.id.tv_more_count,true)
            }
        }
    }
}
