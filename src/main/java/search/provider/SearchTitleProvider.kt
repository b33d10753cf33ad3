/*
 * Binds title rows in the composite search list, showing the header title and styling the content
 * block by theme mode. The full bind sets colours and then text, while a payload of 19 reruns only
 * the styling, so theme changes don't rebind the title.
 */
package search.provider

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

class SearchTitleProvider : BaseItemProvider<SearchCompositeResult>() {
    override val layoutId: Int get() = R.layout.item_search_status_title

    /**
     * The multi-provider adapter routes items of view type 102 here.
     */
    override val itemViewType: Int get() = 102

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        applyTheme(helper)
        // searchHeaderItem must be non-null for title rows, or the !! throws.
        helper.setText(R.id.tvStatusTitle, item.searchHeaderItem!!.headerTitle)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SearchCompositeResult,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) return
        // Only the first payload is read, and it must be an Int; values other than 19 do nothing.
        val payload = payloads[0] as Int
        if (payload == 19) {
            applyTheme(helper)
        }
    }

    fun applyTheme(helper: BaseViewHolder) {
        // themeMode 0 uses the ripple_srr_title drawable with ViewUtils.setMargins given ViewUtils.dpToPx(10) on both sides.
        // Mode 1 builds a pressed/unpressed colour drawable with ViewUtils.setMargins values of 0. Other modes
        // leave layContent as it was.
        when (GlobalApp.appSetting.themeMode) {
            0 -> {
                // getViewOrNull lets a layout without layContent skip the background and margin
                // changes without failing.
                helper.getViewOrNull<LinearLayoutCompat>(R.id.layContent)?.apply {
                    background = ViewUtils.getCompatDrawable(this.context, R.drawable.ripple_srr_title)
                    ViewUtils.setMargins(this, ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(10), 0)
                }
            }
            1 -> {
                // The unpressed colour, the pressed colour and the ripple all read attributes
                // through this view.
                helper.getViewOrNull<LinearLayoutCompat>(R.id.layContent)?.let { view ->
                    view.background = DrawableCreator.Builder()
                        .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(view, R.attr.colorNormal)))
                        .setPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(view, R.attr.colorPressed)))
                        .setRipple(true, ViewUtils.getAttrColor(view, R.attr.colorPressed))
                        .build()
                    ViewUtils.setMargins(view, 0, 0, 0, 0)
                }
            }
        }
        // The title colour is set in every theme mode, including the modes that leave layContent
        // alone.
        helper.getView<AppCompatTextView>(R.id.tvStatusTitle).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.tagTextSelectedColor))
        }
    }
}
