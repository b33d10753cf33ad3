/*
 * Refreshes the immersion bar of a ProfileCardFragment once the image viewer it listens to is
 * dismissed; showing the viewer does nothing.
 */
package app.ui.listener

import android.view.View
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment as ProfileCardAdapterItem

class ProfileCardDismissListener(
    private val adapterItem: ProfileCardAdapterItem,
    data: List<*>,
    position: Int,
    view: View
) : OnTransfereeStateChangeListener {
    override fun onDismiss() {
        adapterItem.updateImmersionBar()
    }

    override fun onShow() {

    }

}
