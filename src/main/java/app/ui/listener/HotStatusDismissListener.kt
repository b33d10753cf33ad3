/*
 * Image-viewer state listener for the hot-status fragment, built with that fragment, the viewer's
 * image list, an index and a view.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.HotStatusFragment as HotStatusAdapterOwner

class HotStatusDismissListener(
    val adapterOwner: HotStatusAdapterOwner,
    val images: List<String>,
    i: Int,
    v: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {

    override fun onDismiss() {
        adapterOwner
    }

    override fun onShow() {

    }

}
