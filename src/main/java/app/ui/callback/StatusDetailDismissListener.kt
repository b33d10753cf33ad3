package app.ui.callback

import com.pelnerex.vepor.ui.activity.BaseStatusActivity

class StatusDetailDismissListener(
    private val activity: BaseStatusActivity
) : g.o.a.c.n.b {

    override fun a() {
    }

    /**
     * Lets the owning activity react when the image viewer closes.
     */
    override fun onDismiss() {
        activity.restoreStatusBar()
    }
}
