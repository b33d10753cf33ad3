package app.ui.callback

import g.s.b.e.a

/**
 * Cancel needs no action here, so onCancel does nothing at all.
 */
object ShieldNoOpCancelListener : a {
    override fun onCancel() = Unit
}
