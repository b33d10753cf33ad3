/*
 * A shared cancel listener whose cancel does nothing.
 */
package app.permission

import com.lxj.xpopup.interfaces.OnCancelListener

object NoOpCancelListener : OnCancelListener {

    override fun onCancel() {
    }
}
