package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.CollectionAdapterOwner

class CollectionDismissListener(
    val adapterOwner: CollectionAdapterOwner,
    val images: List<String>,
    i: Int,
    v: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {

    override fun onDismiss() {
        // Reapplies the fragment's status bar setup when dismissed.
        adapterOwner.owner.fragment.applyStatusBar()
    }

    override fun onShow() {

    }

}
