package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.`SearchTabInsideSuperTopicFragment$mStatusAdapter$2$1`

class SearchTopicStatusDismissListener(
    private val owner: `SearchTabInsideSuperTopicFragment$mStatusAdapter$2$1`,
    private val items: List<*>,
    position: Int,
    view: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    /**
     * Unlike the other status dismiss listeners, dismissing here leaves the status bar untouched.
     */
    override fun onDismiss() {
    }

    override fun onShow() {
    }
}
