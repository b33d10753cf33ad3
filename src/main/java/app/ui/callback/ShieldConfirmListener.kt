package app.ui.callback

import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import g.s.b.e.c

class ShieldConfirmListener(private val activity:ShieldBrowseActivity):c {
    override fun onConfirm() {
        // Confirming clears all shield entries through the presenter.
        activity.presenter.clearAll()
    }
}
