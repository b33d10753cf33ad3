/*
 * Binds simple setting rows, each with a checkbox, a title, an optional summary and an optional
 * next-page arrow taken from a SimpleSettingCard. The full bind and the code-19 payload both go
 * through applyItemBackground, so theme colors are applied the same way on either path.
 */
package com.pelnerex.vepor.ui.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

/**
 * 日夜间模式设置。
 */
class NightModeSettingAdapter :
    BaseQuickAdapter<SimpleSettingCard, BaseViewHolder>(R.layout.item_home_simple_setting) {

    override fun convert(holder: BaseViewHolder, item: SimpleSettingCard) {
        holder.applyItemBackground()

        // The checked state is set on every full bind, so a recycled row shows this card's state
        // rather than the previous one's.
        holder.getView<AppCompatCheckBox>(R.id.item_home_simple_setting_checkbox).run {
            isChecked = item.isChecked
        }

        holder.setText(R.id.item_home_simple_setting_title_tv, item.title)

        holder.getView<AppCompatTextView>(R.id.item_home_simple_setting_summary_tv).run {
            // A blank summary, including one of only whitespace, removes the summary view from the
            // layout. Any other summary is written and shown.
            if (item.summary.isBlank()) {
                isGone = true
            } else {
                text = item.summary
                isVisible = true
            }
        }

        holder.getView<IconView>(
            R.id.item_home_simple_setting_next_iv
        ).run {
            // Both branches set visibility, so reused rows stay consistent. The arrow is a font
            // icon string in an IconView, not an image.
            if (item.hasNextPage) {
                isVisible = true

                text = "${ViewUtils.getResString(R.string.content_fontawesome_angle_right)}"
            } else {
                isGone = true
            }
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: SimpleSettingCard,
        payloads: List<Any>
    ) {
        // Only the first payload is read and it must be an Int; codes other than 19 are ignored.
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            // 刷新主题颜色
            19 -> {
                holder.applyItemBackground()
            }
        }
    }

    /**
     * The pressed solid color is colorItemRipple while pressed and colorItem otherwise. The
     * summary and the arrow share colorItemInfo, and the title uses colorItemTitle.
     */
    fun BaseViewHolder.applyItemBackground() {
        val parent = getView<LinearLayoutCompat>(R.id.item_home_simple_setting_parent)
        parent.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(
                    ViewUtils.getThemeColor(parent, R.attr.colorItemRipple),
                    ViewUtils.getThemeColor(parent, R.attr.colorItem)
                )
                .build()
        )

        getView<AppCompatTextView>(R.id.item_home_simple_setting_title_tv).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemTitle))
        }
        getView<AppCompatTextView>(R.id.item_home_simple_setting_summary_tv).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemInfo))
        }
        getView<IconView>(R.id.item_home_simple_setting_next_iv).run {
            setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemInfo))
        }
    }
}
