/*
 * When onDoubleClick fires, jumps the fragment's mCommonList straight to its first item without
 * smooth scrolling. The call is skipped if the list has no layout manager.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.HotRepostFragment
import com.pelnerex.vepor.view.VerticalRecyclerView
import app.ui.base.DoubleClickListener

class HotRepostScrollTop(private val fragment: HotRepostFragment) : DoubleClickListener() {
    override fun onDoubleClick(view: View?) {
        fragment.requireView()
            .findViewById<VerticalRecyclerView>(R.id.mCommonList)
            .layoutManager?.scrollToPosition(0)
    }
}
