/*
 * When a Transferee view is dismissed, the new-status screen re-runs its status bar setup; showing
 * one does nothing.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener

class NewStatusDismissListener(private val activity:NewStatusActivity):OnTransfereeStateChangeListener {
    override fun onDismiss() {
        activity.setupStatusBar()
    }

    override fun onShow() {
    }
}
