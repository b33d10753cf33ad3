/*
 * Supplies the views for a load-more row: b, c, d and e look up the load-complete, load-end,
 * load-fail and loading views by id in the holder, and f builds a view from the
 * brvah_quick_view_load_more layout with getItemView. BaseViewHolder.getView throws when an id is
 * missing from the holder's item view.
 */
package g.a.a.a.a.p

import android.view.View
import android.view.ViewGroup
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.util.getItemView

class b : a() {

    override fun b(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun c(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)

    }

    override fun d(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)

    }

    override fun e(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)

    }

    public override fun f(parent: ViewGroup): View {
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }
}
