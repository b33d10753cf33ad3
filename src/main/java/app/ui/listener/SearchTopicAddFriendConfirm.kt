/*
 * On confirm, marks the user as not followed and sets its type locally, then redraws its row with
 * a partial payload. It then queues a friendship operation for that user on NetWorkService through
 * an intent.
 */
package app.ui.listener

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment

class SearchTopicAddFriendConfirm(private val fragment: SearchTabInsideSuperTopicFragment, private val user: User, private val position: Int) : com.lxj.xpopup.interfaces.OnConfirmListener {
    override fun onConfirm() {
        // The list is updated before any network result arrives, so the row shows the changed
        // state at once.
        user.following = "false"
        user.type = 2
        // The adapter row is offset by one when hasHeaderLayout() is true, e.g. position 3 becomes row 4. 16 is
        // passed as the change payload.
        fragment.adapter.notifyItemChanged(
            position + if (fragment.adapter.hasHeaderLayout()) {
                1
            } else {
                0
            }, 16
        )
        // Send request via NetWorkService
        val context = fragment.requireContext()
        // The NetWorkTask is keyed by the task's own itemIdStr, which is built from the user id
        // passed here.
        val task = FriendShipTask(user.id.toString(), user.screenName, 0)
        val followIntent = Intent(context, NetWorkService::class.java)
        followIntent.putExtra(
            "ON_ADD_NETWORK_TASK",
            NetWorkTask(task.itemIdStr, NetWorkCategory.OPERATE_FRIENDSHIP, task)
        )
        context.startService(followIntent)
    }
}
