package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.`SuperTopicHomeFragment$mStatusAdapter$2$1`

class SuperTopicHomeStatusDismissListener(
    private val owner: `SuperTopicHomeFragment$mStatusAdapter$2$1`,
    private val items: List<*>,
    position: Int,
    view: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    /**
     * Dismissal triggers initStatusBar on the fragment holding this status adapter.
     */
    override fun onDismiss() {
        owner.initializer.`this$0`.initStatusBar()
    }

    override fun onShow() {
    }
}
