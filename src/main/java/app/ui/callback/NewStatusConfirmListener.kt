package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import g.s.b.e.c

class NewStatusConfirmListener(private val activity:NewStatusActivity):c {
    override fun onConfirm() {
        // Deletes a draft only when a status exists. finish runs either way.
        activity.status?.apply {
            activity.presenter.deleteDraft(objBoxId)
        }
        activity.finish()
    }
}
