package app.ui.callback

import app.widget.popup.DialogDismissListener
import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserDismissListener2(
    val activity : ChatUserActivity
) : DialogDismissListener {
    /**
     * Cancel does nothing; only a dismiss hides the activity's menu.
     */
    override fun onCancel() {}
    override fun onDismiss() {
        return activity.hideMenu()
    }
}
