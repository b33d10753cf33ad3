/*
 * Stateless singleton dialog cancel handler; onCancel runs no code at all.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpDialogCancelListener:OnCancelListener {
    override fun onCancel() {

    }
}
