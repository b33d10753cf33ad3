/*
 * A popup cancel listener for removing a repost; cancelling does nothing.
 */
package app.mvp.base

import com.lxj.xpopup.interfaces.OnCancelListener

object RepostCancelAction : OnCancelListener {

    override fun onCancel() {
    }
}
