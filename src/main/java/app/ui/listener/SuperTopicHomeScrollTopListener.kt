package app.ui.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.DebouncedClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicHomeScrollTopListener(
    private val fragment: SuperTopicHomeFragment
) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        // Jumps without smooth scrolling and does nothing while the list has no layout manager.
        fragment.requireView().findViewById<RecyclerView>(R.id.mStatusListView).layoutManager?.scrollToPosition(
            0
        )
    }
}
