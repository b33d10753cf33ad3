/*
 * When the dialog is confirmed, this unfollows a user shown on a profile screen. It first changes
 * the local User and redraws its row, and then hands a friendship task to NetWorkService. The row
 * changes before the task is even queued.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.ProfileUserActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class FriendShipConfirmListener(
    val activity: ProfileUserActivity,
    val user: User,
    val position: Int
) : OnConfirmListener {
    override fun onConfirm() {
        // 取消关注
        user.following = "false"
        user.type = 2L

        // The adapter index adds one when there is a header, so position 3 with a header redraws
        // row 4. Payload 16 lets the adapter rebind only part of the row.
        activity.adapter.notifyItemChanged(
            (if (activity.adapter.hasHeaderLayout()) 1 else 0) + position,
            16
        );

        activity.let { context ->
            val data = FriendShipTask(
                user.id.toString(),
                user.screenName,
                0
            )

            context.startService(
                Intent(context, NetWorkService::class.java)
                    .putExtra(
                        "ON_ADD_NETWORK_TASK",
                        NetWorkTask(
                            data.itemIdStr,
                            NetWorkCategory.OPERATE_FRIENDSHIP,
                            data
                        )
                    )
            )
        }
    }
}
