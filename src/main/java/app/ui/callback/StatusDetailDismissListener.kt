/*
 * Image viewer state listener that asks the activity to restore its status bar once the viewer is
 * dismissed. Showing the viewer needs no action.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.BaseStatusActivity

class StatusDetailDismissListener(
    private val activity: BaseStatusActivity
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {

    override fun onShow() {
    }

    override fun onDismiss() {
        activity.restoreStatusBar()
    }
}
