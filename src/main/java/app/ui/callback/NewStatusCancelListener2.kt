package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import g.s.b.e.a

class NewStatusCancelListener2(private val activity: NewStatusActivity) :
    a {
    /**
     * Removes the saved status by objBoxId before finishing; with no status it only finishes.
     */
    override fun onCancel() {
        activity.status?.let { activity.presenter.removeStatus(it.objBoxId) }
        activity.finish()
    }
}
