/*
 * Watches the picture viewer opened from the edited history and restores the page's status bar
 * once it closes.
 */
package app.ui.listener

import android.view.View
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment

/**
 * Only the fragment is kept; the other arguments are constructor-only.
 */
class EditedHistoryDismissListener(
    val fragment: EditedHistoryFragment,
    images: List<String>,
    i: Int,
    v: View
) : Transferee.OnTransfereeStateChangeListener {

    /**
     * Nothing needs doing when the viewer opens.
     */
    override fun onShow() {}

    override fun onDismiss() {
        // Reapplies the fragment's status bar setup when the viewer closes.
        fragment.updateStatusBar()
    }
}
