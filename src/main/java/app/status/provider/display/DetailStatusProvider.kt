/*
 * Binds the status row that shows the status's own page card: the wrapper gets its footer stub
 * filled at creation, convert binds the card before the shared fields, and a colour payload
 * repaints only the card.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

/**
 * View type 22: a status with a page card that is no vote, common card or video. Binds the card of
 * the status itself; type 23 (StatusFooterProvider) binds the card of the reposted status.
 */
class DetailStatusProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {

    override fun viewType(): Int = 22

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_status_general_wrapper, parent, false)
        // The footer layout is inflated into the wrapper once per holder, not on every bind.
        inflateViewStub(view, R.layout.layout_status_footer_view)
        return BaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val status = item.toStatus()
        // Runs before super.convert, which then binds the common status fields.
        bindImageItem(helper, status, false)
        super.convert(helper, item)
    }

    /**
     * Only the first payload is read, and it must be an Int. Code 19 re-applies the card colours.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        // The base's payload handling runs first, whatever the code.
        super.convertPayloads(helper, item, payloads)
        val status = item.toStatus()
        when (payloads[0] as Int) {
            19 -> {
                applyPageCardColors(helper, status, false)
            }
        }
    }
}
