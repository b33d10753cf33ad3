package app.ui.listener

/**
 * A single shared instance; cancelling performs no action and keeps no state.
 */
object EmptyCancelListener : g.s.b.e.a {
    override fun onCancel() {
    }
}
