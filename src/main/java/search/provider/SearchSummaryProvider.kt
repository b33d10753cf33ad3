/*
 * Binds a summary row in search results: an arrow icon beside the card's desc text, with colours
 * taken from theme attributes. It uses the same layout as SearchHintProvider, set apart by view
 * type 106 and its icon, and a payload of 19 recolours the row without rebinding the text.
 */
package search.provider

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import app.util.ViewUtils

class SearchSummaryProvider : BaseItemProvider<SearchCompositeResult>() {
    override val layoutId: Int get() = R.layout.item_search_summary

    override val itemViewType: Int get() = 106

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        applyTheme(helper)
        helper.setText(R.id.tvSummaryIcon, R.string.icon_arrow_right)
        // Throws through !! when originalCard is null, so only items that carry a card may use
        // this view type.
        helper.setText(R.id.tvMessage, item.originalCard!!.desc.toString())
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SearchCompositeResult,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) return
        // The first payload must be an Int; 19 recolours the row, and any other value is ignored.
        val payload = payloads[0] as Int
        if (payload == 19) {
            applyTheme(helper)
        }
    }

    fun applyTheme(helper: BaseViewHolder){
        helper.getView<NestedScrollView>(R.id.nestedScrollView).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, R.attr.colorWindowBackground))
        }
        helper.getView<IconView>(R.id.tvSummaryIcon).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.tagTextColor))
        }
        helper.getView<AppCompatTextView>(R.id.tvMessage).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.tagTextColor))
        }
    }
}
