/*
 * Shared cancel listener that does nothing, so the dialog simply closes.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object ShieldNoOpCancelListener : OnCancelListener {
    override fun onCancel() = Unit
}
