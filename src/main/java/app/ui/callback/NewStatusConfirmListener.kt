/*
 * On confirm, deletes the current status's draft by objBoxId when a status exists, then finishes
 * the screen in every case.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class NewStatusConfirmListener(private val activity:NewStatusActivity):OnConfirmListener {
    override fun onConfirm() {
        activity.status?.apply {
            activity.presenter.deleteDraft(objBoxId)
        }
        activity.finish()
    }
}
