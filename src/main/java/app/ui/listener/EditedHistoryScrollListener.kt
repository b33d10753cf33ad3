/*
 * Returns the edited history list to its top on a toolbar double tap.
 */
package app.ui.listener

import android.view.View
import app.ui.base.DoubleClickListener
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment

/**
 * A tap on the toolbar scrolls the history list back to its top.
 */
class EditedHistoryScrollListener(val fragment: EditedHistoryFragment) : DoubleClickListener() {

    override fun onDoubleClick(v: View?) {
        // With no layout manager there is no scroll.
        fragment.recyclerView.layoutManager?.scrollToPosition(0)
    }
}
