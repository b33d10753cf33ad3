/*
 * Runs the given callback when a Transferee viewer is dismissed and ignores the show event.
 */
package app.permission

import com.hitomi.tilibrary.transfer.Transferee

class DismissCallback(val callback: () -> Unit) : Transferee.OnTransfereeStateChangeListener {

    override fun onDismiss() {
        callback.invoke()
    }

    override fun onShow() {
    }
}
