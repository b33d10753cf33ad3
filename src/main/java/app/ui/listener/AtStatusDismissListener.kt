/*
 * Restores the status bar of an AtStatusFragment once the image viewer it is registered with is
 * dismissed; showing the viewer triggers nothing.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.AtStatusFragment as AtStatusAdapterItem
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener

class AtStatusDismissListener(
    private val adapterItem: AtStatusAdapterItem,
    data: List<*>,
    position: Int,
    view: View
) : OnTransfereeStateChangeListener {
    override fun onDismiss() {
        adapterItem.setupStatusBar()
    }

    override fun onShow() {

    }
}
