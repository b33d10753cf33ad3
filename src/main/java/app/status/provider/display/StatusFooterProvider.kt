/*
 * Provides view type 23 by inflating the footer stub into the shared item layout. A full bind runs
 * bindImageItem and then the base binding, while a payload of 19 reapplies only the page card
 * colors.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusFooterProvider<T>(displayStyle: DisplayStyle) : StatusTextProvider<T>(displayStyle) {
    override fun viewType(): Int = 23

    override fun convert(helper: BaseViewHolder, item: T) {
        val status = item.toStatus()
        bindImageItem(helper, status, true)
        super.convert(helper, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_default_item, parent, false)
        inflateViewStub(view, R.layout.layout_status_footer_view)
        return BaseViewHolder(view)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        val status = item.toStatus()
        // Only the first payload is read, as an Int, so an empty list throws. Codes other than 19
        // get only the base handling.
        when (payloads[0] as Int) {
            19 -> {
                applyPageCardColors(helper, status, true)
            }
        }
    }
}
