package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import g.s.b.e.a

class NewStatusCancelListener(private val activity:NewStatusActivity):a {
    override fun onCancel() {
        // Cancelling the dialog closes the whole compose screen.
        activity.finish()
    }
}
