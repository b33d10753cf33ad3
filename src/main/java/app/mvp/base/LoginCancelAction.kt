/*
 * A popup cancel listener whose cancel does nothing.
 */
package app.mvp.base

import com.lxj.xpopup.interfaces.OnCancelListener

object LoginCancelAction : OnCancelListener {

    override fun onCancel() {
    }
}
