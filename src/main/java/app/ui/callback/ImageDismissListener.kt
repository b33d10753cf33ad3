package app.ui.callback

import com.pelnerex.vepor.ui.activity.ChatUserMessageListener
import g.o.a.c.n.b

class ImageDismissListener(
    private val owner: ChatUserMessageListener
) : b {
    /**
     * Reapplies the immersion bar once the image preview closes.
     */
    override fun onDismiss() {
        owner.outer.activity.setupImmersionBar()
    }

    override fun a() {}
}
