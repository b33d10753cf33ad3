/*
 * Cancelling the dialog discards the saved comment draft, if there is one, and then runs the
 * screen's back handling.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnCancelListener

class DeleteDraftCancelListener(
    private val activity: PostCommentActivity
) : OnCancelListener {
    override fun onCancel() {
        val draft = activity.mDraftComment
        // A zero objectBoxId skips both draft calls and the DELETE_COMMENT_DRAFT event, which
        // carries the id as a Long. The back press still runs either way.
        if (draft.objectBoxId != 0L) {
            activity.draftRepository.hasCommentDraft(activity.mDraftComment.objectBoxId)
            LiveEventBus.get<Long>("DELETE_COMMENT_DRAFT")
                .post(activity.mDraftComment.objectBoxId)
        }

        PostCommentActivity.dispatchBackPressed(activity)
    }
}
