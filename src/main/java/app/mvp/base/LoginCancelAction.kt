package app.mvp.base

import g.s.b.e.a

/**
 * Cancel does nothing; the shared object holds no state.
 */
object LoginCancelAction : a {

    override fun onCancel() {
    }
}
