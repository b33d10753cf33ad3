/*
 * Confirm callback for a popup: confirming starts a coroutine in the activity's lifecycleScope
 * that runs prepareCommentSave with the stored comment and index.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.lxj.xpopup.interfaces.OnConfirmListener
import kotlinx.coroutines.launch

class PrepareCommentConfirm(
    private val activity: StatusDetailActivity,
    private val comment: StatusComment,
    private val index: Int
) : OnConfirmListener {

    override fun onConfirm() {
        activity.lifecycleScope.launch {
            prepareCommentSave(activity, comment, index)
        }
    }

}
