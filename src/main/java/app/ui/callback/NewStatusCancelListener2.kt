/*
 * When the dialog is cancelled, removes the activity's current status through
 * presenter.removeStatus using its objBoxId if status is not null. It then finishes the activity
 * either way.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.lxj.xpopup.interfaces.OnCancelListener

class NewStatusCancelListener2(private val activity: NewStatusActivity) :
    OnCancelListener {
    override fun onCancel() {
        activity.status?.let { activity.presenter.removeStatus(it.objBoxId) }
        activity.finish()
    }
}
