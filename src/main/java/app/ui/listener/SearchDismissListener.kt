/*
 * Re-applies the search fragment's immersion bar when the image viewer closes. The show callback
 * is empty, and only popup is read by either callback.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SearchBaseFragment as SearchStatusPopup

class SearchDismissListener constructor(val popup: SearchStatusPopup,
                                         val list: List<*>?,
                                         position: Int,
                                         view: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        popup.notifyImmersionBar()
    }

    override fun onShow() {
    }
}
