/*
 * Confirm handler that deletes a comment. The row leaves the adapter at once, before any deletion
 * finishes. A comment of type 0 is deleted through a queued DELETE_COMMENT network task, and any
 * other type is deleted through the presenter.
 */
package app.ui.listener

import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.lxj.xpopup.interfaces.OnConfirmListener

class StatusCommentDeleteListener constructor(val fragment: StatusCommentFragment,
                                              val position: Int,
                                              val comment: StatusComment) : OnConfirmListener {

    override fun onConfirm() {
        // Checked before the removal: when the last remaining item is about to go, the empty-state
        // view is shown.
        if (fragment.commentAdapter.data.size == 1) {
            ViewUtils.showEmptyState(fragment, ViewUtils.getString(2131755186))
        }
        fragment.commentAdapter.remove(position)

        if (comment.type == 0.toLong()) {
            fragment.enqueueNetworkTask(NetWorkCategory.DELETE_COMMENT, comment)
        } else {
            fragment.presenter.deleteComment(comment)
        }
    }
}
