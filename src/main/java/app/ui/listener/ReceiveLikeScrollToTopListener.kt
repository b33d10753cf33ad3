/*
 * Double-click listener that scrolls the receive-like fragment's mCommonList back to its first
 * item. Without a layout manager it does nothing.
 */
package app.ui.listener

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.ReceiveLikeFragment
import com.pelnerex.vepor.view.VerticalRecyclerView

class ReceiveLikeScrollToTopListener(val fragment: ReceiveLikeFragment) : DoubleClickListener() {

    override fun onDoubleClick(v: View?) {
        (fragment.findCachedViewById(R.id.mCommonList) as VerticalRecyclerView).layoutManager?.scrollToPosition(0)
    }
}
