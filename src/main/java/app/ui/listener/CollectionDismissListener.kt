/*
 * Image-viewer state listener for the collection screen: on dismiss it reapplies the fragment's
 * status bar, and on show it does nothing.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.CollectionFragment

class CollectionDismissListener(
    val fragment: CollectionFragment,
    val images: List<String>,
    i: Int,
    v: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {

    override fun onDismiss() {
        fragment.applyStatusBar()
    }

    override fun onShow() {

    }

}
