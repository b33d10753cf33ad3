/*
 * When onDoubleClick fires, jumps the fragment's mCommonList back to its first row without
 * animation. If the list has no layout manager, the call is skipped.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment
import com.pelnerex.vepor.view.VerticalRecyclerView
import app.ui.base.DoubleClickListener

class ReceiveCommentScrollTop(private val fragment: ReceiveCommentFragment) : DoubleClickListener() {
    override fun onDoubleClick(view: View?) {
        fragment.requireView()
            .findViewById<VerticalRecyclerView>(R.id.mCommonList)
            .layoutManager?.scrollToPosition(0)
    }
}
