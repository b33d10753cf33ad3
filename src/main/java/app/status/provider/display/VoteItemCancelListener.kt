/*
 * A cancel callback for a popup that does nothing when the popup is cancelled.
 */
package app.status.provider.display

import com.lxj.xpopup.interfaces.OnCancelListener

object VoteItemCancelListener: OnCancelListener {
    override fun onCancel() {

    }
}
