/*
 * When the image viewer closes, this asks the nearby-status fragment to update its status bar;
 * showing the viewer needs no action.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment as NearbyStatusDialog

class ListDismissListener(private val dialog: NearbyStatusDialog, private val uriList: List<*>?, from: Int, fromView: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        dialog.updateStatusBar()
    }

    override fun onShow() {

    }

}
