/*
 * Cancelling deletes the draft behind an edited repost, when one exists, and always closes the
 * activity afterwards.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.lxj.xpopup.interfaces.OnCancelListener

class RepostCancelListener2(
    private val activity: RepostStatusActivity
) : OnCancelListener {
    override fun onCancel() {
        activity.editableStatus?.let { status ->
            activity.presenter.deleteDraft(status.objBoxId)
        }
        activity.finish()
    }
}
