/*
 * Handles the three-option menu for a saved status draft, chosen by index. Option 0 queues a
 * resend through PostStatusService. Option 1 reopens the draft in an editor. Option 2 deletes it
 * from both the list and storage. The menu's item order must match these branches, and any other
 * index does nothing.
 */
package app.ui.listener

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
import com.lxj.xpopup.interfaces.OnSelectListener

class DraftActionListener(private val fragment: StatusDraftFragment, private val status: Status, private val draft: Draft,
                          private val position: Int) : OnSelectListener {

    override fun onSelect(which: Int, option: String?) {
        when (which) {
            0 -> {
                // resend the draft through the posting service
                status.type = 2L
                // The service receives only the draft's objectBoxId as a string and a resend
                // category, which is picked by whether the status has a repost target.
                fragment.requireContext().startService(Intent(fragment.requireContext(), PostStatusService::class.java)
                        .putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(
                                draft.objectBoxId.toString(), if (status.repostStatus == null)
                            NetWorkCategory.RESEND_POST_STATUS else NetWorkCategory.RESEND_REPOST_STATUS, null)))
            }
            1 -> {
                // A draft with a repost target reopens in the repost editor along with the
                // original status; any other draft opens in the new-status editor. Both are keyed
                // by the draft id.
                if (status.repostStatus != null) {
                    fragment.startActivity(Intent(fragment.requireContext(), RepostStatusActivity::class.java)
                            .putExtra("ORIGINAL_STATUS", status)
                            .putExtra("DRAFT_OBJBOX_ID", draft.objectBoxId))
                } else {
                    fragment.startActivity(Intent(fragment.requireContext(), NewStatusActivity::class.java)
                            .putExtra("DRAFT_OBJBOX_ID", draft.objectBoxId))
                }
            }
            2 -> {
                // The row is removed from the adapter before the presenter deletes the stored
                // draft, so position must still be the draft's current index.
                fragment.adapter.removeAt(position)
                fragment.getPresenter().deleteDraft(draft)
            }

        }
    }
}
