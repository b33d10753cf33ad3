/*
 * Cancel callback that does nothing, for dialogs whose cancel needs no action.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpCancelListener2 : OnCancelListener {
    override fun onCancel() {}
}
