package app.ui.callback

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.pelnerex.vepor.view.VerticalRecyclerView

class ShieldBrowseScrollListener(
    val activity : ShieldBrowseActivity
) : DoubleClickListener() {
    /**
     * Debounced click that scrolls the shield list to the top; does nothing without a layout
     * manager.
     */
    override fun onDoubleClick(v: View?) {
        (activity.findCachedViewById(R.id.mCommonList) as VerticalRecyclerView).layoutManager?.scrollToPosition(0)
    }
}
