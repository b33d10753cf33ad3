/*
 * Confirm handler that saves the repost as a draft through the presenter. It passes the input
 * text, current account, share scope, image paths and the with-comment checkbox state. It then
 * broadcasts the returned value on EDIT_STATUS_DRAFT and finishes the activity.
 */
package app.ui.callback

import androidx.appcompat.widget.AppCompatCheckBox
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText
import com.jeremyliao.liveeventbus.LiveEventBus

class RepostDraftConfirmListener(
    private val activity: RepostStatusActivity
) : com.lxj.xpopup.interfaces.OnConfirmListener {
    override fun onConfirm() {
        // editableStatus must be set before confirming, or the !! throws.
        val syncEvent = activity.presenter.saveStatusDraft(
            activity.editableStatus!!,
            activity.findViewById<RichEditText>(R.id.mInputEt).text,
            1,
            activity.currentUser,
            activity.shareScope,
            activity.imagePaths,
            activity.findViewById<AppCompatCheckBox>(R.id.mWithComment).isChecked
        )
        LiveEventBus.get<Long>("EDIT_STATUS_DRAFT").post(syncEvent)
        activity.finish()
    }
}
