/*
 * Links a Transferee viewer's state-change callbacks to the ChatUserActivity it holds, so that
 * closing the viewer reaches that activity.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserDismissListener(private val activity: ChatUserActivity) :
    com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    /**
     * Dismissal calls restoreTransfereeState, and onShow() does nothing.
     */
    override fun onDismiss() {
        activity.restoreTransfereeState()
    }

    override fun onShow() {

    }
}
