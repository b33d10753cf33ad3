package app.ui.callback

import g.s.b.e.a

/**
 * Stateless cancel callback with an empty body, shared as one instance.
 */
object NoOpDialogCancelListener:a {
    override fun onCancel() {

    }
}
