/*
 * A cancel listener for a shield popup; cancelling does nothing.
 */
package app.mvp.base

import com.lxj.xpopup.interfaces.OnCancelListener

object ShieldCancelAction : OnCancelListener {

    override fun onCancel() {

    }
}
