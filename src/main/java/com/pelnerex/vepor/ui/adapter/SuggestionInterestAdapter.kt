/*
 * Binds SuggestionInterestCard items into a card with an image, an icon line, a title and a
 * description. convert always restyles before binding, so recycled cards take the colors the theme
 * attributes give at that moment. The payload overload only restyles, leaving the image and text
 * as they are. All colors come from theme attributes looked up on the view being colored.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

class SuggestionInterestAdapter : BaseQuickAdapter<SuggestionInterestCard, BaseViewHolder>(
    R.layout.card_suggestion_interest,
    null
) {


    override fun convert(holder: BaseViewHolder, item: SuggestionInterestCard) {
        applyStyle(holder)
        with(item) {
            (holder.getView<AppCompatImageView>(R.id.image)).run {
                // Loads through the adapter's context, and the placeholder is a flat fill in the
                // image view's background_color, so the cell shows a plain tile until the image
                // arrives.
                ViewUtils.imageLoader(this@SuggestionInterestAdapter.context)
                    .load(image)
                    .placeholder(ColorDrawable(ViewUtils.getAttrColor(this, R.attr.background_color)))
                    .into(this)
            }

            // The three text fields are bound as given and never hidden, so an empty value leaves
            // an empty line in the card.
            holder.setText(R.id.icon, titleIcon)
            holder.setText(R.id.title, title)
            holder.setText(R.id.description, description)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: SuggestionInterestCard,
        payloads: List<Any>
    ) {
        // Empty payloads change nothing; the first payload must be an Int, and only 19 has an
        // effect.
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            19 -> applyStyle(holder)
        }
    }

    /**
     * Sets colors only: the card fill and ripple, primary text for icon and title, secondary text
     * for the description.
     */
    fun applyStyle(holder: BaseViewHolder) {
        holder.getView<ConstraintLayout>(2131231312).run {
            val backgroundColor = ViewUtils.getAttrColor(this, R.attr.card_background_color)
            val ripple = ViewUtils.getAttrColor(this, R.attr.ripple_color)
            // Unpressed state is the card background color, and pressing shows a ripple in
            // ripple_color.
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(backgroundColor))
                .setRipple(true, ripple)
                .build()
        }
        (holder.getView<AppCompatTextView>(R.id.icon)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_primary))
        }
        (holder.getView<AppCompatTextView>(R.id.title)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_primary))
        }
        (holder.getView<AppCompatTextView>(R.id.description)).run {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.text_color_secondary))
        }
    }

}
