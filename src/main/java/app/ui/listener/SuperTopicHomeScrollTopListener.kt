/*
 * On a double click, jumps the super topic home status list straight to its first item without
 * smooth scrolling; nothing happens if the list has no layout manager.
 */
package app.ui.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicHomeScrollTopListener(
    private val fragment: SuperTopicHomeFragment
) : DoubleClickListener() {
    override fun onDoubleClick(v: View?) {
        fragment.requireView().findViewById<RecyclerView>(R.id.mStatusListView).layoutManager?.scrollToPosition(
            0
        )
    }
}
