package app.vepor.core.ui.callback

import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment

/**
 * Image viewer of the draft list: when it closes, the draft box's status bar is set up again.
 */
class StatusImageViewerCallback(private val fragment: StatusDraftFragment) : Transferee.OnTransfereeStateChangeListener {
    override fun onShow() {}

    override fun onDismiss() {
        fragment.updateImmersionBar()
    }
}
