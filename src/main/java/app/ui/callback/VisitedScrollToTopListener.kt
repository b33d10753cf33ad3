/*
 * Double-click handler that takes the visited-users list back to position 0. It does nothing if
 * the list has no layout manager yet.
 */
package app.ui.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import com.pelnerex.vepor.view.VerticalRecyclerView

class VisitedScrollToTopListener(private val activity:VisitedUserActivity) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        val manager: RecyclerView.LayoutManager? =
            activity.findViewById<VerticalRecyclerView>(R.id.mCommonList)
                .getLayoutManager()
        // scrollToPosition jumps straight to the first item, with no smooth animation.
        manager?.scrollToPosition(0)
    }
}
