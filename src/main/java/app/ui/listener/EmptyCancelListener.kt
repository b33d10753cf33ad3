/*
 * Singleton cancel listener that ignores popup cancellation entirely.
 */
package app.ui.listener

object EmptyCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
    override fun onCancel() {
    }
}
