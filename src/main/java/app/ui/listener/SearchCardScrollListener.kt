/*
 * Double-click handler that jumps the search card list fragment's mCommonList recycler back to its
 * first item.
 */
package app.ui.listener

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SearchCardListFragment
import com.pelnerex.vepor.view.VerticalRecyclerView

class SearchCardScrollListener(private val fragment: SearchCardListFragment) : DoubleClickListener() {

    override fun onDoubleClick(v: View?) {
        // requireView throws if the fragment has no view yet, and a missing layout manager makes
        // this a no-op.
        fragment.requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).layoutManager?.scrollToPosition(0)
    }
}
