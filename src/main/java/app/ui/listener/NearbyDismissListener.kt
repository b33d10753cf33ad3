/*
 * Re-applies the nearby-status fragment's immersion bar when the image viewer closes. Opening the
 * viewer triggers nothing.
 */
package app.ui.listener

import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment as StatusDraftPopup

class NearbyDismissListener(val popup: StatusDraftPopup) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        popup.notifyImmersionBar()
    }

    override fun onShow() {
    }
}
