package app.client.ui.widget

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import app.recycler.loadmore.a
import app.util.inflate

class ItemLayoutProvider : a() {
    override fun b(holder: BaseViewHolder): View = holder.getView(R.id.loading_progress)

    override fun c(holder: BaseViewHolder): View = holder.getView(R.id.loading_text)

    override fun d(holder: BaseViewHolder): View = holder.getView(R.id.loading_complete)

    override fun e(holder: BaseViewHolder): View = holder.getView(R.id.loading_fail)

    override fun f(parent: ViewGroup): View {
        return parent.inflate(R.layout.layout_load_more)
    }
}
