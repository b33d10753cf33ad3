/*
 * Provides view type 3 from the shared timeline item layout alone. No stub is inflated, so
 * everything it shows comes from StatusTextProvider's binding.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class PlaceholderProvider<T>(displayStyle: DisplayStyle) : StatusTextProvider<T>(displayStyle) {

    override fun viewType(): Int = 3

    /**
     * Unlike the sibling providers, this one inflates no view stub.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_default_item, parent, false)
        return BaseViewHolder(view)
    }
}
