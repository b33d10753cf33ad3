/*
 * Renders a status row on the v2 item layout with the meta stub, binding it through
 * bindImageLayout with false, the v2 counterpart of the compact-action provider's true. It sits
 * directly on the base provider. Payload-19 updates reapply only the header colors.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusMetaProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_status_v2, parent, false)
        inflateViewStub(root, R.layout.status_base_meta_vs)
        return BaseViewHolder(root)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val status = toStatus(item)
        // The image layout is bound before the base class's shared binding.
        bindImageLayout(helper, status, false)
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

    override fun viewType(): Int = 20
}
