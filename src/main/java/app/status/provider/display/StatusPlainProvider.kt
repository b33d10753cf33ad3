/*
 * Renders a status with the plain layout and no stub, using the base provider's binding and
 * reporting view type 24.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusPlainProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.status_base_plain, parent, false)
        return BaseViewHolder(root)
    }

    /**
     * Overrides the inherited span size with 0 for this row type.
     */
    override fun spanSize(): Int = 0

    override fun viewType(): Int = 24
}
