package app.mvp.base

import g.s.b.e.a

/**
 * Cancel does nothing; one stateless object is shared.
 */
object ShieldCancelAction : a {

    override fun onCancel() {

    }
}
