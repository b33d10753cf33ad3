/*
 * Only the close event is handled: onShow does nothing, and onDismiss re-runs the fragment's
 * initImmersionBar each time the viewer closes.
 */
package app.ui.listener

import android.view.View
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.ui.fragment.SearchCardListFragment

/**
 * The picture viewer opened from SearchCardListFragment: once it closes, the page's status bar is set again.
 */
class SearchCardListDismissListener(
    private val fragment: SearchCardListFragment,
    images: List<String>,
    position: Int,
    view: View
) : Transferee.OnTransfereeStateChangeListener {

    override fun onShow() {
    }

    override fun onDismiss() {
        fragment.initImmersionBar()
    }
}
