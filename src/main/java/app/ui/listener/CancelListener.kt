package app.ui.listener

import g.s.b.e.a

/**
 * Cancelling does nothing; one stateless instance serves every caller.
 */
object CancelListener : a {
    override fun onCancel() {

    }
}
