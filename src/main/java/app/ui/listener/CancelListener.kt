/*
 * Shared XPopup cancel callback that does nothing when cancelled.
 */
package app.ui.listener

import com.lxj.xpopup.interfaces.OnCancelListener

object CancelListener : OnCancelListener {
    override fun onCancel() {

    }
}
