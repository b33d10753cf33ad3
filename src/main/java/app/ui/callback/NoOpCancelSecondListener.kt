package app.ui.callback

import g.s.b.e.a

object NoOpCancelSecondListener : a {
    /**
     * Cancelling does nothing here.
     */
    override fun onCancel() {}
}
