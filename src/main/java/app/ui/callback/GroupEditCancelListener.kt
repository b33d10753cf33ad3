/*
 * Popup cancel handler that closes the group edit screen by finishing its activity.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.GroupEditActivity
import com.lxj.xpopup.interfaces.OnCancelListener

class GroupEditCancelListener(private val activity:GroupEditActivity):OnCancelListener {
    override fun onCancel() {
        activity.finish()
    }
}
