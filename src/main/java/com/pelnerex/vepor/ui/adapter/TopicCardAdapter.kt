/*
 * Binds TopicCard items into cards with a cover image, a title, an optional subtitle and a footer.
 * convert restyles before binding, and the payload overload only restyles, so colors can be
 * refreshed without reloading the cover. LoadMoreModule adds the base library's paging support,
 * and the no-data constructor means items are supplied later through the base adapter.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.TopicCard
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.ViewUtils

class TopicCardAdapter : BaseQuickAdapter<TopicCard, BaseViewHolder>(R.layout.card_topic), LoadMoreModule {

    override fun convert(
        holder: BaseViewHolder,
        item: TopicCard
    ) {
        applyStyle(holder)
        with(item) {
            (holder.getView<ImageView>(R.id.cover)).run {
                // The cover loads through the adapter's context from imageUrl, and unlike the
                // other cards here no placeholder is set.
                ViewUtils.imageLoader(this@TopicCardAdapter.context)
                    .load(imageUrl)
                    .into(this)
            }

            holder.setText(R.id.title, this.title)

            // isEmpty means a non-empty subtitle, even whitespace, is shown. The hidden branch
            // does not clear the text, but the view is gone, so any leftover text never shows.
            if (this.subtitle.isEmpty()) {
                holder.setGone(R.id.desc, true)
            } else {
                holder.setGone(R.id.desc, false)
                holder.setText(R.id.desc, this.subtitle)
            }

            // The footer is always set and never hidden, so an empty footer leaves a blank line.
            holder.setText(R.id.footer, this.footer)
        }
    }

    override fun convert(holder: BaseViewHolder, item: TopicCard, payloads: List<Any>) {
        // Empty payloads change nothing; the first payload must be an Int, and only 19 restyles.
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            19 -> applyStyle(holder)
        }
    }

    /**
     * Colors only: card fill and ripple, primary title, and secondary subtitle and footer.
     */
    fun applyStyle(holder: BaseViewHolder) {
        holder.getView<ConstraintLayout>(2131231328).run {
            val cardBackgroundColor = ViewUtils.getAttrColor(this, R.attr.card_background_color)
            val ripple = ViewUtils.getAttrColor(this, R.attr.ripple_color)
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(cardBackgroundColor))
                .setRipple(true, ripple)
                .build()
        }
        (holder.getView<AppCompatTextView>(R.id.title)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_primary))
        }
        (holder.getView<AppCompatTextView>(R.id.desc)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
        (holder.getView<AppCompatTextView>(R.id.footer)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
    }
}
