/*
 * Supplies the adapter's load-more footer. getRootView inflates layout_load_more, and each state
 * getter returns one child of it by id. The base class switches between these views for the
 * loading, complete, end and failed states.
 */
package app.client.ui.widget

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import app.util.inflate

class ItemLayoutProvider : BaseLoadMoreView() {
    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.loading_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.loading_text)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.loading_fail)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.loading_progress)

    override fun getRootView(parent: ViewGroup): View {
        return parent.inflate(R.layout.layout_load_more)
    }
}
