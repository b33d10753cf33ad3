package app.ui.callback

import com.pelnerex.vepor.ui.activity.StatusDetailActivity.StatusAdapterItem

class StatusDetailDismissListener(
    private val item: StatusAdapterItem
) : g.o.a.c.n.b {

    override fun a() {
    }

    /**
     * Lets the owning activity react when the image viewer closes.
     */
    override fun onDismiss() {
        item.owner.onImageViewerDismiss()
    }
}
