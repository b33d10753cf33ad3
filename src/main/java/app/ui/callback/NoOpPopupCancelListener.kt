/*
 * Stateless singleton popup cancel handler; cancelling through it changes nothing.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpPopupCancelListener:OnCancelListener {
    override fun onCancel() {

    }
}
