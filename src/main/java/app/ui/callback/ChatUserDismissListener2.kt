package app.ui.callback

import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener as DialogDismissListener
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserDismissListener2(
    val activity : ChatUserActivity
) : DialogDismissListener {
    /**
     * Show does nothing; a dismiss puts the activity's bars back.
     */
    override fun onShow() {}
    override fun onDismiss() {
        return activity.restoreTransfereeState()
    }
}
