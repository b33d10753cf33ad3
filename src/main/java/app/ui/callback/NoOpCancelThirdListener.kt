package app.ui.callback

import g.s.b.e.a

object NoOpCancelThirdListener : a {
    /**
     * Cancelling does nothing here.
     */
    override fun onCancel() {}
}
