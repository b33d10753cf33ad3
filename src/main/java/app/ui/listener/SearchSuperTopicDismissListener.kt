/*
 * Restores the status bar of a SearchSuperTopicFragment after the image viewer it is attached to
 * is dismissed; showing the viewer needs no action.
 */
package app.ui.listener

import android.view.View
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener
import com.pelnerex.vepor.ui.fragment.SearchSuperTopicFragment as SearchSuperTopicAdapterItem

class SearchSuperTopicDismissListener(
    private val adapterItem: SearchSuperTopicAdapterItem,
    data: List<*>,
    position: Int,
    view: View
) : OnTransfereeStateChangeListener {
    override fun onDismiss() {
        adapterItem.setupStatusBar()
    }

    override fun onShow() {

    }

}
