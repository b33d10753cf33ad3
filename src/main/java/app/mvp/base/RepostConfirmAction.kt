/*
 * Runs when the user confirms removing a repost from a BaseRepostFragment list. It records the
 * entity's position in the fragment and drops the row from the adapter. It then either queues a
 * DELETE_STATUS task on NetWorkService or only tells the fragment that the status changed.
 */
package app.mvp.base

import android.content.Intent
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseRepostFragment
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnConfirmListener

class RepostConfirmAction(
    val fragment: BaseRepostFragment,
    val position: Int,
    val entity: StatusRepostEntity,
    val status: Status
) : OnConfirmListener {

    override fun onConfirm() {
        // The position is stored under the entity before the row is removed, while it still points
        // at that row.
        fragment.entityPositions.put(entity, position)
        // Checked before removeAt: a list holding exactly one row will be empty once that row
        // goes, so the empty hint is shown first; with three rows nothing is shown and two remain.
        if (fragment.adapter.data.size == 1) {
            ViewUtils.showEmptyState(fragment, ViewUtils.getString(R.string.blank_list_hint))
        }
        fragment.adapter.removeAt(position)
        // A sent status (send state 0) queues a DELETE_STATUS task keyed by its id; otherwise the fragment is only
        // notified.
        if (status.sendState == 0L) {
            val context = fragment.requireContext()
            val intent = Intent(fragment.requireContext(), NetWorkService::class.java)
            intent.putExtra(
                "ON_ADD_NETWORK_TASK",
                NetWorkTask(
                    status.id.toString(),
                    NetWorkCategory.DELETE_STATUS,
                    status
                )
            )
            context.startService(intent)
        } else {
            fragment.onStatusUpdated(status)
        }
    }
}
