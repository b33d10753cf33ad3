package app.ui.listener

import com.pelnerex.vepor.ui.fragment.StatusDraftPopup

/**
 * Reapplies the owner's immersion bar once the draft popup closes.
 */
class NearbyDismissListener(val popup: StatusDraftPopup) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        popup.owner.outer.notifyImmersionBar()
    }

    override fun onShow() {
    }
}
