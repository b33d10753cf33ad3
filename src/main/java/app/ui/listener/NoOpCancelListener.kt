/*
 * Shared cancel listener for popups where cancelling needs no extra action.
 */
package app.ui.listener

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
