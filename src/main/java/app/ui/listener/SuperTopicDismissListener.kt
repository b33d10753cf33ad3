/*
 * Image-viewer state listener for the super-topic video tab. Both its show and dismiss callbacks
 * are empty, so this listener takes no action on either event.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicTabVideoFragment as SuperTopicStatusPopup

class SuperTopicDismissListener constructor(val popup: SuperTopicStatusPopup,
                                             val list: List<*>?,
                                             position: Int,
                                             view: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener {
    override fun onDismiss() {
    }

    override fun onShow() {
    }
}
