package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.ext.resolveThemeColor
import com.pelnerex.vepor.glide.GlideApp
import com.pelnerex.vepor.net.response.ResponseHotTopic
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Items are typed Any, but convert casts each one to HotTopicEntity, so any other item type throws
 * ClassCastException.
 */
class HotTopicAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_hot_status_topic), LoadMoreModule {
    
    /**
     * Styling only; the full bind and payload 19 both call it.
     */
    fun applyItemStyle(holder: BaseViewHolder) {
        val root = holder.getView<ConstraintLayout>(R.id.root_item_status_topic)
        root.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(root.resolveThemeColor(R.attr.tb_item)))
            .setRipple(true, root.resolveThemeColor(R.attr.ic_ripple))
            .build()
        val title = holder.getView<AppCompatTextView>(R.id.tv_title_item_status_topic)
        title.setTextColor(title.resolveThemeColor(R.attr.tb_text_main))
        val tag = holder.getView<AppCompatTextView>(R.id.tv_tag_item_status_topic)
        tag.setTextColor(tag.resolveThemeColor(R.attr.tb_text_sub))
        val desc = holder.getView<AppCompatTextView>(R.id.tv_desc_item_status_topic)
        desc.setTextColor(desc.resolveThemeColor(R.attr.tb_text_sub))
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val cardEntity = item as ResponseHotTopic.HotTopicEntity
        applyItemStyle(holder)
        GlideApp.with(context).load(cardEntity.pic)
            .into(holder.getView<ImageView>(R.id.sdv_cover_item_status_topic))
        // The topic name is wrapped in hashes, e.g. "travel" becomes "#travel#".
        holder.setText(R.id.tv_title_item_status_topic,"#"+cardEntity.cardTypeName+"#")
        // An empty desc1 makes the tag GONE, so it takes no space. The else branch must show it
        // again, because the holder may come from a row that hid it.
        if (cardEntity.desc1.isEmpty()) {
            holder.setGone(R.id.tv_tag_item_status_topic,true)
        } else {
            holder.setGone(R.id.tv_tag_item_status_topic,false)
            holder.setText(R.id.tv_tag_item_status_topic,cardEntity.desc1)
        }
        holder.setText(R.id.tv_desc_item_status_topic,cardEntity.desc2)
    }

    override fun convert(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        if (payloads.isEmpty()) return
        // payload 19 re-applies the theme colors
        when(payloads[0] as Int) {
            19 -> {
                applyItemStyle(holder)
            }
        }
    }
}
