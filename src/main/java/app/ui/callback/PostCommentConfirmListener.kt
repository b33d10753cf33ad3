/*
 * Confirm handler that saves the comment being written as a draft and closes the page. It cleans
 * the editor text and, if requested, prefixes a reply header. It then builds a comment and a draft
 * through the activity and saves the draft via the presenter. Finally, it broadcasts the new draft
 * id on the EDIT_COMMENT_DRAFT channel.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.SaveCurrentDraftContent
import com.pelnerex.vepor.view.rickedittext.RichEditText
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.text.Regex
import java.util.regex.Pattern
import app.util.ViewUtils

class PostCommentConfirmListener(
    private val activity: PostCommentActivity
) : com.lxj.xpopup.interfaces.OnConfirmListener {
    override fun onConfirm() {
        // Each match of this private-use character pattern (U+E001 to U+E900) in the editor text
        // is replaced with SaveCurrentDraftContent before storing.
        val regex = Regex("[\ue001-\ue900]${Pattern.quote("")}")
        var commentText = regex.replace(
            activity.findViewById<RichEditText>(R.id.mCommentEt).text.toString(),
            SaveCurrentDraftContent
        )
        // The result is the header string, then "@", the replied-to screen name, ":", and the
        // text, as in header + "@name:text". This requires replyComment and its simpleUser to be
        // non-null, or the !! throws.
        if (activity.addReplyHeader) {
            commentText =
                    "${ViewUtils.getString(2131755780)}@${activity.mDraftComment.replyComment!!.simpleUser!!.screenName}:$commentText"
        }
        val comment = activity.createComment(activity.mDraftComment.simpleStatus, 1L)
        ViewUtils.fillCommentDraft(
            comment,
            1L,
            commentText,
            activity.imagePaths,
            activity.addReplyHeader
        )
        val draft = activity.createDraft(activity.currentUser, 1L, activity.mDraftComment.simpleStatus)
        // The draft holds the comment through its target relation, so the comment must be attached
        // before saving.
        draft.comment.setTarget(comment)
        // saveDraft returns the stored draft's id, which is what gets posted on the bus.
        val draftId = activity.presenter.saveDraft(draft)
        LiveEventBus.get<Long>("EDIT_COMMENT_DRAFT").post(draftId)
        PostCommentActivity.finishPage(activity)
    }
}
