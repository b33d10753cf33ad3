/*
 * Satisfies the image viewer's state callback with empty onShow and onDismiss methods, so opening
 * or closing the viewer here runs no code.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment

class SearchTopicStatusDismissListener(
    private val owner: SearchTabInsideSuperTopicFragment,
    private val items: List<*>,
    position: Int,
    view: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
    }

    override fun onShow() {
    }
}
