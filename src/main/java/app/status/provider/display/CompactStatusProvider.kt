/*
 * Supplies the plain text status row of a multi-type status list, relying on the inherited
 * BaseStatusProvider convert for all binding.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

/**
 * View type 2: a plain text status with no repost, picture, video or card. The wrapper layout is
 * inflated with no stub, so only what the base convert binds appears.
 */
class CompactStatusProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {

    override fun viewType(): Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The parent is given for layout params but not attached to; the RecyclerView adds the row
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_status_general_wrapper, parent, false)
        return BaseViewHolder(view)
    }
}
