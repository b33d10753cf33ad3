/*
 * Shared cancel listener that does nothing when a popup is cancelled.
 */
package app.ui.listener

object EmptyCancelHandler : com.lxj.xpopup.interfaces.OnCancelListener {
    override fun onCancel() {
    }
}
