/*
 * On popup confirm, launches a coroutine in the activity's lifecycle scope that fetches the
 * comment author, may freeze comments, then adds or removes the comment at the given position.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.interfaces.OnConfirmListener
import kotlinx.coroutines.launch

class PrepareSendCommentListener(private val activity: InnerCommentDetailActivity, private val comment: StatusComment?, private val position: Int) : OnConfirmListener {
    override fun onConfirm() {
        activity.lifecycleScope.launch {
            try {
                // A null comment or author throws here, and any exception in this block shows a
                // toast instead of the later steps.
                activity.presenter.fetchUser(comment!!.simpleUser!!.id)
                if (comment.simpleUser!!.id == 6372924324L) activity.presenter.setCommentsFrozen(true)
                activity.addOrRemoveComment(position, comment)
            } catch (e: Exception) {
                // 2131755047 is a string resource id
                ToastUtils.show(2131755047)
            }
        }
    }
}
