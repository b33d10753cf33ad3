package app.ui.callback

import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import g.s.b.e.a

class RepostCancelListener2(
    private val activity: RepostStatusActivity
) : a {
    /**
     * The draft is deleted only when a status is being edited; finish always runs.
     */
    override fun onCancel() {
        activity.editableStatus?.let { status ->
            activity.presenter.deleteDraft(status.objBoxId)
        }
        activity.finish()
    }
}
