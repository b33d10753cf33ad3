/*
 * When the image viewer closes, calls initStatusBar on the profile fragment. Opening the viewer
 * triggers nothing.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment

class ProfileStatusDismissListener(private val owner: ProfileStatusFragment, private val items: List<*>, position: Int, view: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
        owner.initStatusBar()
    }

    override fun onShow() {
    }
}
