package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.ext.resolveThemeColor
import com.pelnerex.vepor.common.ext.resolveThemeDrawable
import com.pelnerex.vepor.glide.GlideApp
import com.pelnerex.vepor.mvp.bean.SearchRankEntity
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.LoadMoreModule

// item type 1 shows a common rank card, item type 2 a news rank card
class HotSearchAdapter : BaseMultiItemQuickAdapter<SearchRankEntity, BaseViewHolder>(null), LoadMoreModule {

    /**
     * applyItemStyle and convert switch on entity.type, so the view ids they look up must belong
     * to the layout registered here under the same number.
     */
    init {
        addItemType(1,R.layout.item_hot_search)
        addItemType(2,R.layout.item_search_news)
    }

    /**
     * Styling only; the full bind and payload 19 both call it. A type other than 1 or 2 is left
     * unstyled.
     */
    fun applyItemStyle(holder: BaseViewHolder, entity: SearchRankEntity) {
        when(entity.type) {
            1 -> {
                val root = holder.getView<LinearLayoutCompat>(R.id.root_item_hot_search)
                root.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(root.resolveThemeColor(R.attr.tb_item)))
                    .setRipple(true, root.resolveThemeColor(R.attr.ic_ripple))
                    .build()
                val title = holder.getView<AppCompatTextView>(R.id.tv_title_item_hot_search)
                title.setTextColor(title.resolveThemeColor(R.attr.tb_text_main))
                val hit = holder.getView<AppCompatTextView>(R.id.tv_hit_item_hot_search)
                hit.setTextColor(hit.resolveThemeColor(R.attr.tb_text_sub2))
            }
            2 -> {
                val root = holder.getView<ConstraintLayout>(R.id.root_item_search_news)
                root.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(root.resolveThemeColor(R.attr.tb_item)))
                    .setRipple(true, root.resolveThemeColor(R.attr.ic_ripple))
                    .build()
                val title = holder.getView<AppCompatTextView>(R.id.tv_title_item_search_news)
                title.setTextColor(title.resolveThemeColor(R.attr.tb_text_main))
                val text = holder.getView<AppCompatTextView>(R.id.tv_text_item_search_news)
                text.setTextColor(text.resolveThemeColor(R.attr.tb_text_sub2))
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchRankEntity) {
        applyItemStyle(holder, item)
        when(item.type) {
            1 -> {
                // Type 1 rows require commonRankCard and type 2 rows require newsRankCard; a null
                // card throws NullPointerException.
                val commonRank = item.commonRankCard!!
                GlideApp.with(context).load(commonRank.pic)
                    .placeholder(ColorDrawable(resolveThemeDrawable(context,R.attr.ic_card_bg)))
                    .into(holder.getView<ImageView>(R.id.sdv_cover_item_hot_search))
                holder.setText(R.id.tv_title_item_hot_search,commonRank.title)
                holder.setText(R.id.tv_hit_item_hot_search,commonRank.number)
                // The hit icon shows only for a non-null, non-empty URL. The else branch hides it
                // so a recycled view does not keep another row's icon; setVisible(false) makes it
                // invisible but keeps its space.
                if (commonRank.icon!=null&&commonRank.icon!="") {
                    holder.setVisible(R.id.iv_hit_item_hot_search,true)
                    GlideApp.with(context).load(commonRank.icon)
                        .placeholder(ColorDrawable(resolveThemeDrawable(context,R.attr.ic_card_bg)))
                        .into(holder.getView<ImageView>(R.id.iv_hit_item_hot_search))
                } else {
                    holder.setVisible(R.id.iv_hit_item_hot_search,false)
                }
            }
            2 -> {
                val newsRank = item.newsRankCard!!
                GlideApp.with(context).load(newsRank.pic)
                    .placeholder(ColorDrawable(resolveThemeDrawable(context,R.attr.ic_card_bg)))
                    .into(holder.getView<ImageView>(R.id.bg_item_search_news))
                holder.setText(R.id.tv_title_item_search_news,newsRank.title)
                // Here only a null icon hides the view. The else branch again clears any state
                // left by a recycled row.
                if (newsRank.icon!=null) {
                    GlideApp.with(context).load(newsRank.icon)
                        .placeholder(ColorDrawable(resolveThemeDrawable(context,R.attr.ic_card_bg)))
                        .into(holder.getView<ImageView>(R.id.iv_ic_item_search_news))
                    holder.setVisible(R.id.iv_ic_item_search_news,true)
                } else {
                    holder.setVisible(R.id.iv_ic_item_search_news,false)
                }
                holder.setText(R.id.tv_text_item_search_news,newsRank.desc)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchRankEntity, payloads: List<Any>) {
        // Guards payloads[0] against an empty list.
        if (payloads.isEmpty()) return
        // payload 19 re-applies the theme colors
        when(payloads[0] as Int) {
            19 -> {
                // Restores theme colors only; text and images keep what the last full bind set.
                applyItemStyle(holder,item)
            }
        }
    }
}
