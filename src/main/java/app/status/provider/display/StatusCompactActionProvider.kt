/*
 * Renders a status row on the v3 item layout with the meta stub, passing true to bindImageLayout,
 * where the v2-based meta provider passes false. It extends the text provider, so super.convert
 * adds that provider's binding after the image layout. Payload-19 updates reapply only the header
 * colors.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusCompactActionProvider<T>(displayStyle: DisplayStyle) : StatusTextProvider<T>(displayStyle) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_status_v3, parent, false)
        inflateViewStub(root, R.layout.status_base_meta_vs)
        return BaseViewHolder(root)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val status = toStatus(item)
        bindImageLayout(helper, status, true)
        super.convert(helper, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        val status = toStatus(item)
        val playload = payloads[0] as Int
        if (playload == 19) {
            applyHeaderColors(helper)
        }
    }

    override fun viewType(): Int = 21
}
