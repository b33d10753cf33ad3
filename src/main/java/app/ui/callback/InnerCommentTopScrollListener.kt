/*
 * On a double click, jumps the mInnerCommentRv list back to its first item. scrollToPosition moves
 * there without animation, and nothing happens if the list has no layout manager yet.
 */
package app.ui.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity

class InnerCommentTopScrollListener(private val activity: InnerCommentDetailActivity) :
    DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        activity.findViewById<RecyclerView>(R.id.mInnerCommentRv).layoutManager?.scrollToPosition(0)
    }
}
