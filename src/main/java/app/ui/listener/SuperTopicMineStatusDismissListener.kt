/*
 * Once the image viewer is dismissed, the fragment's setupStatusBar runs again. Showing the viewer
 * runs no code.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment

class SuperTopicMineStatusDismissListener(
    private val owner: SuperTopicMineFragment,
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
