package app.ui.callback

import android.view.View
import app.ui.base.DebouncedClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.pelnerex.vepor.view.VerticalRecyclerView

class ShieldBrowseScrollListener(
    val activity : ShieldBrowseActivity
) : DebouncedClickListener() {
    /**
     * Debounced click that scrolls the shield list to the top; does nothing without a layout
     * manager.
     */
    override fun onDebouncedClick(v: View?) {
        (activity.findCachedViewById(R.id.mCommonList) as VerticalRecyclerView).layoutManager?.scrollToPosition(0)
    }
}
