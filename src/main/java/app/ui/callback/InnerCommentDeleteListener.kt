/*
 * Confirm handler for deleting a comment. It removes the row at position from the activity at once
 * and records that position under the comment's id. Only then does it send the DELETE_COMMENT
 * network task for the comment.
 */
package app.ui.callback

import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity

class InnerCommentDeleteListener(
    private val activity: InnerCommentDetailActivity,
    private val position: Int,
    private val comment: StatusComment
) : com.lxj.xpopup.interfaces.OnConfirmListener {
    override fun onConfirm() {
        activity.addOrRemoveComment(position, null)
        activity.idPositionMap.put(comment.id, position)
        InnerCommentDetailActivity.sendNetworkTask(activity, NetWorkCategory.DELETE_COMMENT, comment)
    }
}
