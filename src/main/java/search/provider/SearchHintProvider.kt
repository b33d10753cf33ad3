/*
 * Binds a one-line hint row in search results: a search icon beside the card's desc text, coloured
 * from theme attributes. It shares its layout with SearchSummaryProvider but is registered under
 * view type 105, and a payload of 19 refreshes only the colours.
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

class SearchHintProvider: BaseItemProvider<SearchCompositeResult>() {
    override val layoutId: Int get() = R.layout.item_search_summary

    override val itemViewType: Int get() = 105

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        applyTheme(helper)
        helper.setText(R.id.tvSummaryIcon, R.string.icon_search)
        // originalCard must be non-null here, or the !! throws.
        helper.setText(R.id.tvMessage, item.originalCard!!.desc.toString())
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SearchCompositeResult,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) return
        // Only the first payload is read, and it must be an Int; any value other than 19 leaves
        // the row unchanged.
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
