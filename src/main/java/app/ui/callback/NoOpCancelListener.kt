package app.ui.callback

/**
 * Shared stateless listener for dialogs where cancelling needs no action.
 */
object NoOpCancelListener : g.s.b.e.a {
    override fun onCancel() {
        // do nothing
    }
}
