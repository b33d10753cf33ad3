/*
 * Renders search-style cards, each with an icon loaded from a URL, a title from desc, an optional
 * short line from subDesc and a long line from thirdDesc. Every full bind reapplies the theme
 * colours before setting content. A payload 19 refresh reapplies only the colours. Paging comes
 * from LoadMoreModule.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SearchCardItem
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

@Suppress("CheckResult")
class RelatedCardAdapter : BaseQuickAdapter<SearchCardItem, BaseViewHolder>(R.layout.item_search_card), LoadMoreModule {

    /**
     * The container gets a ripple background over the theme background colour. The title and both
     * description lines are coloured from the title and subtitle attributes.
     */
    fun applyTheme(holder: BaseViewHolder) {
        holder.getView<ConstraintLayout>(R.id.search_cl).run {
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(
                    ColorDrawable(
                        ViewUtils.themeColor(
                            this,
                            R.attr.backgroundColor
                        )
                    )
                )
                .setRipple(
                    true,
                    ViewUtils.themeColor(this, R.attr.homeRippleColor)
                )
                .build()
        }
        holder.getView<AppCompatTextView>(R.id.tv_search_title).run {
            setTextColor(
                ViewUtils.themeColor(
                    this,
                    R.attr.titleTextColor
                )
            )
        }
        holder.getView<AppCompatTextView>(R.id.search_tv_short).run {
            setTextColor(
                ViewUtils.themeColor(
                    this,
                    R.attr.subtitleTextColor
                )
            )
        }
        holder.getView<AppCompatTextView>(R.id.search_tv_long).run {
            setTextColor(
                ViewUtils.themeColor(
                    this,
                    R.attr.subtitleTextColor
                )
            )
        }
    }


    override fun convert(holder: BaseViewHolder, item: SearchCardItem) {
        applyTheme(holder)


        val imageLoader = ViewUtils.imageLoader(context)
        imageLoader.load(item.picUrl).into(holder.getView<ImageView>(R.id.search_card_icon))

        holder.setText(R.id.tv_search_title, item.desc)

        // The check is isEmpty, not isBlank, so a subDesc of " " still shows the short line.
        if (item.subDesc.isEmpty()) {
            holder.setGone(R.id.search_tv_short, true)
        } else {
            holder.setGone(R.id.search_tv_short, false)
            holder.setText(R.id.search_tv_short, item.subDesc)
        }

        // thirdDesc is set on every bind, with no visibility check.
        holder.setText(R.id.search_tv_long, item.thirdDesc)

    }

    /**
     * Only the first payload is read, cast to Int, and only 19 restyles the row. An empty list
     * does a full bind.
     */
    override fun convert(holder: BaseViewHolder, item: SearchCardItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            // 19 re-applies the theme colours
            when (payloads[0] as Int) {
                19 -> applyTheme(holder)

            }
        }
    }
}
