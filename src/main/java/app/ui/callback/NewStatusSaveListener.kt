/*
 * Saves the new-status screen's content as a draft, then closes the screen. The editor text,
 * currentUser, shareScope, imagePaths, superTopicId, the checkbox state and poiCard go to
 * saveDraftWithPoi, keyed by the existing status's objBoxId or null. The index the save returns is
 * posted on EDIT_STATUS_DRAFT before finish() runs.
 */
package app.ui.callback

import android.widget.CheckBox
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnConfirmListener

class NewStatusSaveListener(private val activity:NewStatusActivity):OnConfirmListener {
    override fun onConfirm() {
        val index = activity.presenter.saveDraftWithPoi(
            activity.status?.objBoxId,
            activity.findViewById<RichEditText>(R.id.mInputEt).text,
            1L,
            activity.currentUser,
            activity.shareScope,
            activity.imagePaths,
            activity.superTopicId,
            activity.findViewById<CheckBox>(R.id.mAsyncStatusCheck).isChecked,
            activity.poiCard
        )
        LiveEventBus.get<Long>("EDIT_STATUS_DRAFT").post(index)
        activity.finish()
    }
}
