/*
 * Renders a status with the minimal layout and no view stub, inheriting all binding and payload
 * handling from the text provider. Only the layout and view type 25 differ.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class StatusMinimalProvider<T>(displayStyle: DisplayStyle) : StatusTextProvider<T>(displayStyle) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.status_base_minimal, parent, false)
        return BaseViewHolder(root)
    }

    override fun viewType(): Int = 25
}
