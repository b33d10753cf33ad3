/*
 * Confirm handler used from a search screen. It first changes the chosen user in memory and
 * redraws only that row. It then hands a friendship operation to NetWorkService as a network task,
 * so the request runs outside the fragment.
 */
package app.ui.listener

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.fragment.SearchBaseFragment
import com.lxj.xpopup.interfaces.OnConfirmListener

class AddFriendConfirmListener constructor(val fragment: SearchBaseFragment,
                                           val user: User,
                                           val position: Int) : OnConfirmListener {

    override fun onConfirm() {
        user.apply {
            following = "false"
            type = 2.toLong()
        }

        // Adapter rows count the header view, so data index 3 becomes row 4 when a header is
        // shown. The 16 is passed through as the partial-update payload.
        fragment.adapter.notifyItemChanged(position + (if (fragment.adapter.hasHeaderLayout()) 1 else 0), 16)

        val context = fragment.requireContext()
        // The user id becomes itemIdStr and the screen name becomes itemName. The network task reuses
        // the same id.
        val task = FriendShipTask(itemIdStr = user.id.toString(), itemName = user.screenName, followType = 0)
        val intent = Intent(context, NetWorkService::class.java)
        // The service reads the task from this extra key, so the key must match what
        // NetWorkService expects.
        intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(taskId = task.itemIdStr,
                category = NetWorkCategory.OPERATE_FRIENDSHIP,
                payload = task))
        context.startService(intent)
    }
}
