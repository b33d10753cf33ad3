package app.ui.callback

import com.pelnerex.vepor.ui.activity.NewStatusActivity
import g.o.a.c.n.b

class NewStatusDismissListener(private val activity:NewStatusActivity):b {
    override fun onDismiss() {
        // Reapplies the status bar setup each time the dismissal fires.
        activity.setupStatusBar()
    }

    override fun a() {
    }
}
