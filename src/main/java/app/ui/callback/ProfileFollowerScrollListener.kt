/*
 * Double-click listener for the follower list: a double click jumps mCommonList back to its first
 * item.
 */
package app.ui.callback

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.ProfileFollowerActivity
import com.pelnerex.vepor.view.VerticalRecyclerView

class ProfileFollowerScrollListener(
    val activity : ProfileFollowerActivity
) : DoubleClickListener() {
    /**
     * If no layout manager is attached, the ?. call skips the scroll.
     */
    override fun onDoubleClick(v: View?) {
        (activity.findCachedViewById(R.id.mCommonList) as VerticalRecyclerView).layoutManager?.scrollToPosition(0)
    }
}
