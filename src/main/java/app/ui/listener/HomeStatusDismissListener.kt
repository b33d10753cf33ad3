/*
 * When the image viewer is dismissed, calls initStatusBar on the fragment reached through
 * owner.initializer, and onShow does nothing.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.`HomeFragment$mStatusAdapter$2$1`

class HomeStatusDismissListener(private val owner: `HomeFragment$mStatusAdapter$2$1`, private val items: List<*>, position: Int, view: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        owner.initializer.`this$0`.initStatusBar()
    }

    override fun onShow() {
    }
}
