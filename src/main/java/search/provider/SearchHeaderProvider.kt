/*
 * Binds header rows in the composite search list. It colours the row from theme attributes,
 * adjusts the padding by theme mode, then fills in the title, the icon and an optional "more"
 * link. A full bind runs all three steps, while a payload bind reruns only the colours or only the
 * header text.
 */
package search.provider

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import app.util.ViewUtils

class SearchHeaderProvider : BaseItemProvider<SearchCompositeResult>() {

    override val layoutId: Int
        get() = R.layout.item_search_header

    /**
     * The multi-provider adapter routes items of view type 101 to this provider.
     */
    override val itemViewType: Int
        get() = 101

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        applyTheme(helper)
        val rootLayout = helper.getView<ConstraintLayout>(R.id.layHeaderRoot)
        // Mode 0 sets only the top padding to 6dp, and mode 1 sets both top and bottom to 6dp;
        // other modes keep the padding already on the view.
        when (GlobalApp.appSetting.themeMode) {
            0 -> {
                rootLayout.setPadding(
                    rootLayout.paddingLeft,
                    ViewUtils.dpToPx(6),
                    rootLayout.paddingRight,
                    rootLayout.paddingBottom
                )
            }
            1 -> {
                rootLayout.setPadding(
                    rootLayout.paddingLeft,
                    ViewUtils.dpToPx(6), rootLayout.paddingRight,
                    ViewUtils.dpToPx(6)
                )
            }
        }
        bindHeader(helper, item)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SearchCompositeResult,
        payloads: List<Any>
    ) {
        // Only the first payload counts, and it must be an Int or the cast throws; 19 reapplies
        // the colours, 26 rebinds the text, and any other value changes nothing.
        if (payloads.isEmpty()) return
        val payload = payloads[0] as Int
        if (payload == 19) {
            applyTheme(helper)
        } else if (payload == 26) {
            bindHeader(helper, item)
        }
    }

    fun applyTheme(helper: BaseViewHolder) {
        helper.getView<ConstraintLayout>(R.id.layHeaderRoot).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, R.attr.colorWindowBackground))
        }
        helper.getView<IconView>(R.id.tvHeaderIcon).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.tagTextSelectedColor))
        }
        helper.getView<AppCompatTextView>(R.id.tvHeaderTitle).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.tagTextSelectedColor))
        }.let {
            helper.getView<AppCompatTextView>(R.id.tvHeaderMore).apply {
                // The link colour reads colorPrimary through the jzvd library's attribute id, not
                // the app's own.
                setTextColor(ViewUtils.getAttrColor(this, cn.jzvd.R.attr.colorPrimary))
            }
        }
    }

    fun bindHeader(helper: BaseViewHolder, item: SearchCompositeResult) {
        // searchHeaderItem must be non-null. A null or empty headerMoreText hides the link instead
        // of showing blank text.
        helper.setText(R.id.tvHeaderTitle, item.searchHeaderItem!!.headerTitle)
        helper.setText(R.id.tvHeaderIcon, item.searchHeaderItem!!.headerIcon)
        if (item.searchHeaderItem!!.headerMoreText.isNullOrEmpty()){
            helper.setGone(R.id.tvHeaderMore, true)
        } else {
            helper.setText(R.id.tvHeaderMore, item.searchHeaderItem!!.headerMoreText)
            helper.setGone(R.id.tvHeaderMore, false)
        }

    }

}
