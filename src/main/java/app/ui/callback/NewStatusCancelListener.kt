/*
 * Popup cancel handler that closes the new-status screen by finishing its activity.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.lxj.xpopup.interfaces.OnCancelListener

class NewStatusCancelListener(private val activity:NewStatusActivity):OnCancelListener {
    override fun onCancel() {
        activity.finish()
    }
}
