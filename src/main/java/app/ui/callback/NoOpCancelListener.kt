/*
 * A single shared cancel listener for popups where cancelling should change nothing.
 */
package app.ui.callback

object NoOpCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
    override fun onCancel() {
        // do nothing
    }
}
