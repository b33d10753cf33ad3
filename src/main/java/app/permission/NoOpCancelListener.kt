package app.permission

import g.s.b.e.a

/**
 * Stateless, so one shared object serves every dialog; cancel does nothing.
 */
object NoOpCancelListener : a {

    override fun onCancel() {
    }
}
