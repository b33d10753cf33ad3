/*
 * Renders a multi-card search result as view type 107 in a multi-type list: an optional header
 * card above a five-column grid of up to five small cards. convert fills the grid through a nested
 * SearchMultiCardAdapter, which stays on the inner RecyclerView across recycling, then binds the
 * header and calls applyTheme. The payload overload and applyTheme pass theme payload 19 down to
 * the inner adapter as a ranged change. Tapping any small card opens SuperTopicActivity with the
 * container id taken from that card's scheme.
 */
package com.pelnerex.vepor.ui.adapter.provider

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.android.view.util.containerId
import app.util.dp
import app.util.gone
import app.util.imageLoader
import app.util.themeColor
import app.util.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SearchCardItem
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.noober.background.drawable.DrawableCreator

class SearchMultiCardProvider : BaseItemProvider<SearchCompositeResult>(), OnItemClickListener {
    /**
     * The multi-type adapter uses this number to route SearchCompositeResult items to this
     * provider, so it must not clash with another provider's type.
     */
    override val itemViewType: Int
        get() = 107

    override val layoutId: Int
        get() = R.layout.item_status_multi_search_card

    override fun convert(holder: BaseViewHolder, item: SearchCompositeResult) {
        val compose = item as SearchCompositeResult
        // At most five cards are kept, and multiCardItem must be non-null. slice(0..4) takes
        // indices 0 through 4, so an eight-card list shows its first five, which fill exactly one
        // row of the five-column grid.
        val cardList = if (compose?.multiCardItem!!.multiCardList.size > 5) compose?.multiCardItem!!.multiCardList.slice(
            0..4
        ).toMutableList() else compose?.multiCardItem!!.multiCardList
        val cardListView = holder.getView<RecyclerView>(R.id.multiCardList)
        cardListView.apply {
            setPadding(6.dp, 0, 6.dp, 0)
            isNestedScrollingEnabled = false
            val params = layoutParams as ViewGroup.LayoutParams
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the grid spans the full row width.
            params.width = -1
            layoutParams = params
            layoutManager = GridLayoutManager(this@SearchMultiCardProvider.context, 5)
            // A recycled row keeps its inner adapter, so the adapter and click listener are
            // created once and later binds pass the new list through setList.
            if (adapter == null) {
                adapter = SearchMultiCardAdapter(cardList.toMutableList()).also { it.setOnItemClickListener(this@SearchMultiCardProvider) }
            } else {
                (adapter as SearchMultiCardAdapter).setList(cardList)
            }
        }
        holder.getView<ConstraintLayout>(R.id.headerLayer).apply {
            val headerCardItem = compose?.multiCardItem!!.headerCardItem
            if (headerCardItem == null) {
                gone()
            } else {
                visible()
                // Inside this apply, gone, visible and text act on the desc view, which holds
                // subDesc; the image, title and thirdDesc are set through the holder.
                holder.getView<AppCompatTextView>(R.id.desc).apply {
                    this@SearchMultiCardProvider.context.imageLoader().load(headerCardItem.picUrl)
                        .placeholder(ColorDrawable(cardListView.themeColor(R.attr.windowBackgroundAttr)))
                        .into(holder.getView<ImageView>(R.id.picUrl))
                    holder.setText(R.id.title, headerCardItem.desc)
                    // Only an exactly empty subDesc hides the line; a null one still leaves the
                    // view visible with no text.
                    if (headerCardItem.subDesc == "") {
                        gone()
                    } else {
                        text = headerCardItem.subDesc
                        visible()
                    }
                    holder.setText(R.id.thirdDesc, headerCardItem.thirdDesc)
                }
            }
        }
        // applyTheme runs last because it casts the inner adapter, which must already have been
        // set above.
        applyTheme(holder)
    }

    /**
     * Payloads must be Int and only the first one is read; payload 19 recolors this row and its
     * inner grid.
     */
    override fun convert(holder: BaseViewHolder, item: SearchCompositeResult, payloads: List<Any>) {
        val compose = item as SearchCompositeResult
        if (payloads.isEmpty()) return
        when (payloads[0] as Int) {
            19 -> applyTheme(holder)
        }
    }

    fun applyTheme(holder: BaseViewHolder) {
        holder.getView<ConstraintLayout>(R.id.headerLayer).apply {
            background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(themeColor(R.attr.contentBackgroundAttr)))
                .setRipple(true, themeColor(R.attr.touchableItemBackgroundAttr))
                .build()
            holder.getView<AppCompatTextView>(R.id.title).setTextColor(themeColor(R.attr.primaryTextAttr))
            holder.getView<AppCompatTextView>(R.id.desc).setTextColor(themeColor(R.attr.secondaryTextAttr))
            holder.getView<AppCompatTextView>(R.id.thirdDesc).setTextColor(themeColor(R.attr.secondaryTextAttr))
        }
        holder.getView<RecyclerView>(R.id.multiCardList).apply {
            setBackgroundColor(themeColor(R.attr.contentBackgroundAttr))
            (adapter as SearchMultiCardAdapter).let { adapter ->
                adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
            }
        }
    }

    /**
     * position is read against the inner adapter's data, because this provider is registered as
     * the click listener of the inner grid.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as SearchCardItem

        // start @container_id with @scheme
        super.context.startActivity(Intent(context, SuperTopicActivity::class.java).apply {
            // containerId is an extension called on the scheme, and its result is the only extra
            // put on this intent.
            putExtra("CONTAINER_ID", item.scheme.containerId())
        })
    }

    /**
     * Binds each small card's title and image. Its applyTheme and payload path mirror the outer
     * provider, so payload 19 recolors the cells without reloading their images.
     */
    class SearchMultiCardAdapter : BaseQuickAdapter<SearchCardItem, BaseViewHolder> {
        constructor() : super(R.layout.item_status_multi_search_card_single, null)
        constructor(data: MutableList<SearchCardItem>) : super(R.layout.item_status_multi_search_card_single, data)

        override fun convert(holder: BaseViewHolder, item: SearchCardItem) {
            applyTheme(holder)
            holder.getView<AppCompatTextView>(R.id.multiCardTitle).let {
                it.text = item.desc
                context.imageLoader().load(item.picUrl)
                    .placeholder(ColorDrawable(it.themeColor(R.attr.windowBackgroundAttr)))
                    .into(holder.getView<ImageView>(R.id.itemAvatar))
            }
        }

        override fun convert(holder: BaseViewHolder, item: SearchCardItem, payloads: List<Any>) {
            if (payloads.isEmpty()) return
            when (payloads[0] as Int) {
                19 -> applyTheme(holder)
            }
        }

        fun applyTheme(holder: BaseViewHolder) {
            holder.getView<ConstraintLayout>(R.id.itemLayer).let {
                it.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(it.themeColor(R.attr.contentBackgroundAttr)))
                    .setRipple(true, it.themeColor(R.attr.touchableItemBackgroundAttr))
                    .build()
            }
            holder.getView<AppCompatTextView>(R.id.multiCardTitle)
                .let { title -> title.setTextColor(title.themeColor(R.attr.primaryTextAttr)) }
        }
    }
}
