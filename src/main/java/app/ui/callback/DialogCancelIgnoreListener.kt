/*
 * Shared, stateless XPopup cancel callback; cancelling a dialog runs no code here.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object DialogCancelIgnoreListener : OnCancelListener {
    override fun onCancel() {}
}
