/*
 * Only the close event is handled: onShow does nothing, and onDismiss calls the profile search
 * fragment's setupStatusBar each time the viewer closes.
 */
package app.ui.listener

import android.view.View
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.ui.fragment.SearchProfileStatusFragment

/**
 * The picture viewer opened from SearchProfileStatusFragment: once it closes, the page's status bar is set again.
 */
class SearchProfileStatusDismissListener(
    private val fragment: SearchProfileStatusFragment,
    images: List<String>,
    position: Int,
    view: View
) : Transferee.OnTransfereeStateChangeListener {

    override fun onShow() {
    }

    override fun onDismiss() {
        fragment.setupStatusBar()
    }
}
