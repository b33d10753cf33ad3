/*
 * Handles the three choices of a draft's action menu. Index 0 resends the draft as a NetWorkTask
 * through PostStatusService. Index 1 reopens it for editing in RepostStatusActivity or
 * NewStatusActivity. Index 2 removes its row from the home adapter and passes the draft to the
 * presenter's saveDraft. Whether the status has a repostStatus decides between the repost and
 * plain variants in both the resend and the edit path, and the draft's objectBoxId is the key
 * handed on in both.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * 草稿action choose listener
 *
 */
internal class DraftActionListener(
    private val draft: Draft,
    private val fragment: HomeFragment,
    private val status: Status,
    private val position: Int
) : OnSelectListener {
    /**
     * The position parameter is the menu index and shadows the constructor's list position, which
     * is reached as this.position in case 2.
     */
    override fun onSelect(position: Int, text: String?) {
        // Any index other than 0, 1 or 2 falls through and does nothing.
        when(position) {
            0 -> {
                status.type = 2
                val context = fragment.requireContext()
                val intent = Intent(fragment.requireContext(), PostStatusService::class.java)
                // The task id is the draft's objectBoxId as a string, and payload is left null.
                intent.putExtra(
                    "ON_ADD_NETWORK_TASK", NetWorkTask(
                        taskId = draft.objectBoxId.toString(),
                        category = if (status.repostStatus == null) {
                            NetWorkCategory.RESEND_POST_STATUS
                        } else {
                            NetWorkCategory.RESEND_REPOST_STATUS
                        },
                        payload = null
                    )
                )
                context.startService(intent)
            }

            1 -> {
                // Only the repost path also sends the whole status as ORIGINAL_STATUS; both paths
                // pass the draft's objectBoxId as DRAFT_OBJBOX_ID.
                if (status.repostStatus != null) {
                    fragment.run {
                        val intent2 = Intent(requireContext(), RepostStatusActivity::class.java)
                        intent2.putExtra("ORIGINAL_STATUS", status)
                        intent2.putExtra("DRAFT_OBJBOX_ID", draft.objectBoxId)
                        startActivity(intent2)
                    }
                } else {
                    fragment.run {
                        val intent2 = Intent(requireContext(), NewStatusActivity::class.java)
                        intent2.putExtra("DRAFT_OBJBOX_ID", draft.objectBoxId)
                        startActivity(intent2)
                    }
                }
            }

            2 -> {
                // Removes the row at the list position this listener was built with, not the menu
                // index.
                fragment.getAdapter().remove(this.position)
                fragment.presenter.saveDraft(draft)
            }
        }
    }
}
