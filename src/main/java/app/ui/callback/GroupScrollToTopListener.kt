/*
 * Double-click handler that scrolls the group edit list to position 0, and does nothing when the
 * list has no layout manager.
 */
package app.ui.callback

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import com.pelnerex.vepor.view.VerticalRecyclerView

class GroupScrollToTopListener(private val activity:GroupEditActivity) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        val manager = activity.findViewById<VerticalRecyclerView>(R.id.mCommonList).layoutManager
        manager?.scrollToPosition(0)
    }
}
