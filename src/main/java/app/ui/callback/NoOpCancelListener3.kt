/*
 * Stateless singleton popup cancel handler whose onCancel performs no action.
 */
package app.ui.callback

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpCancelListener3:OnCancelListener {
    override fun onCancel() {

    }
}
