package app.ui.callback

import com.pelnerex.vepor.ui.activity.StatusDetailActivity.StatusAdapterItem

class StatusDetailDismissListener(
    private val item: StatusAdapterItem
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {

    override fun onShow() {
    }

    /**
     * Lets the owning activity react when the image viewer closes.
     */
    override fun onDismiss() {
        item.owner.onImageViewerDismiss()
    }
}
