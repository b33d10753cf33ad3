/*
 * Renders a status row from the v2 item layout with the card stub inflated into it, and fills the
 * card through bindCardInfo with false as its flag. The same false flag goes to applyCardColors on
 * payload-19 updates. That flag, together with the v2 layout, is what sets it apart from the
 * compact provider.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusBannerProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_status_v2, parent, false)
        inflateViewStub(root, R.layout.status_base_card_vs)
        return BaseViewHolder(root)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val status = toStatus(item)
        // The card content is bound before the base class binds the shared parts of the row.
        bindCardInfo(helper, status, false)
        super.convert(helper, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        val status = toStatus(item)
        val playload = payloads[0] as Int
        if (playload == 19) {
            applyCardColors(helper, status, false)
        }
    }

    override fun viewType(): Int = 10
}
