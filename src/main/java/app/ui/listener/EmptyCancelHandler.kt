package app.ui.listener

/**
 * Stateless shared cancel callback. Cancelling has no effect.
 */
object EmptyCancelHandler : g.s.b.e.a {
    override fun onCancel() {
    }
}
