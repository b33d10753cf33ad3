/*
 * Renders a quote status of view type 16 in the general wrapper. A full bind fills the vote
 * options and then runs the base binding. A partial bind lets the base class handle the payloads
 * first, then refreshes the vote view when the payload is 19.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class QuoteStatusProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {

    override val itemViewType: Int
        get() = 16

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_status_general_wrapper,
                parent,
                false
            )
        ).apply {
            // The quote layout is inflated into the wrapper's view stub.
            inflateViewStub(this.itemView, R.layout.layout_quote_status)
        }
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        bindVoteOptions(helper, item.toStatus(), false)
        super.convert(helper, item)
    }

    /**
     * Here the base class runs first, the reverse of the full convert.
     */
    override fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        val status = item.toStatus()

        // Only the first payload is read, and it is cast to Int. An empty list or a first payload
        // that is not an Int throws.
        val type = payloads[0] as Int
        when (type) {
            19 -> {
                bindVoteView(helper, status, false)
            }
            else -> {}
        }
    }

}
