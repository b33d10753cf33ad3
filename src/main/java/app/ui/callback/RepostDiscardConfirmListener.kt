/*
 * Confirm handler that deletes the draft being edited, by its objBoxId, if there is one. It then
 * closes the repost screen either way.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.RepostStatusActivity

class RepostDiscardConfirmListener(
    private val activity: RepostStatusActivity
) : com.lxj.xpopup.interfaces.OnConfirmListener {
    override fun onConfirm() {
        activity.editableStatus?.let { activity.presenter.deleteDraft(it.objBoxId) }
        activity.finish()
    }
}
