package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.ProfileCardAdapterItem
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener

class ProfileCardDismissListener(
    private val adapterItem: ProfileCardAdapterItem,
    data: List<*>,
    position: Int,
    view: View
) : OnTransfereeStateChangeListener {
    /**
     * Refreshes the owning fragment's immersion bar once this is dismissed.
     */
    override fun onDismiss() {
        adapterItem.owner.fragment.updateImmersionBar()
    }

    override fun onShow() {

    }

}
