package app.ui.callback

import g.s.b.e.a

object NoOpCancelListener2 : a {
    /**
     * Cancelling does nothing here.
     */
    override fun onCancel() {}
}
