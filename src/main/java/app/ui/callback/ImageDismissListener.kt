/*
 * When the image viewer is dismissed, the chat user screen's immersion bar is set up again.
 * Showing the viewer changes nothing.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.ChatUserActivity as ChatUserMessageListener
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener

class ImageDismissListener(
    private val owner: ChatUserMessageListener
) : OnTransfereeStateChangeListener {
    override fun onDismiss() {
        owner.setupImmersionBar()
    }

    override fun onShow() {}
}
