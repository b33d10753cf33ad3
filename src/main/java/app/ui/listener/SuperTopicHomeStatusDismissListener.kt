/*
 * When the image viewer is dismissed, calls setupStatusBar on the topic home fragment to apply its
 * status bar again. onShow does nothing.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicHomeStatusDismissListener(
    private val owner: SuperTopicHomeFragment,
    private val items: List<*>,
    position: Int,
    view: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        owner.setupStatusBar()
    }

    override fun onShow() {
    }
}
