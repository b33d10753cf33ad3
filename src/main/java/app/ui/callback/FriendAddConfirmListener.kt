/*
 * Confirm callback that edits a listed user in place, redraws that user's row, and then hands
 * NetWorkService a friendship task for the same user, in that order.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class FriendAddConfirmListener(private val activity:VisitedUserActivity, private val user:User, private val position:Int):OnConfirmListener {
    override fun onConfirm() {
        activity.apply {
            // The label picks this listener's user, not any same-named member of the activity
            // receiver.
            this@FriendAddConfirmListener.user.apply {
                following="false"
                type= 2L
            }
            // Adapter positions count the header row, so position 3 becomes 4 when a header
            // exists; payload 16 allows a partial rebind.
            adapter.notifyItemChanged(
                position+ if (adapter.hasHeaderLayout()) 1 else 0, 16
            )
            val task = with(this@FriendAddConfirmListener.user) { FriendShipTask(id.toString(), screenName, 0) }
            startService(Intent(this,NetWorkService::class.java).apply {
                putExtra("ON_ADD_NETWORK_TASK",NetWorkTask(task.itemIdStr, NetWorkCategory.OPERATE_FRIENDSHIP,
                    task
                ))
            })
        }
    }
}
