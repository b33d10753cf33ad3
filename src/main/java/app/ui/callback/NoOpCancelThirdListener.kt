/*
 * Shared singleton cancel listener that performs no work when a dialog is cancelled.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpCancelThirdListener : OnCancelListener {
    override fun onCancel() {}
}
