package app.ui.callback

import com.pelnerex.vepor.ui.activity.ChatUserActivity

class ChatUserDismissListener(private val activity: ChatUserActivity) :
    g.o.a.c.n.b {
    /**
     * Dismissal calls restoreTransfereeState, and a() does nothing.
     */
    override fun onDismiss() {
        activity.restoreTransfereeState()
    }

    override fun a() {

    }
}
