package app.ui.callback

import com.pelnerex.vepor.ui.activity.GroupEditActivity
import g.s.b.e.a

class GroupEditCancelListener(private val activity:GroupEditActivity):a {
    override fun onCancel() {
        // Cancelling the dialog closes the whole edit screen.
        activity.finish()
    }
}
