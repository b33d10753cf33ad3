/*
 * Renders a status with the simple item layout and adds nothing to the base provider's binding and
 * payload handling. It reports view type 1.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusSimpleProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.item_status_simple, parent, false)
        return BaseViewHolder(root)
    }

    override fun viewType(): Int = 1
}
