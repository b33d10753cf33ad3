/*
 * Image-viewer state listener for the sent-like screen: on dismiss it sets up the fragment's
 * immersion bar again, and on show it does nothing.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SentLikeFragment

class SentLikeDismissListener(
    val fragment: SentLikeFragment,
    val images: List<String>,
    i: Int,
    v: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {

    override fun onDismiss() {
        fragment.setupImmersionBar()
    }

    override fun onShow() {

    }

}
