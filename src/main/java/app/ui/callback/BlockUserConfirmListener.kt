/*
 * Confirming the dialog queues a block request for the profile's current user. It does this by
 * starting LowNetWorkService with a NetWorkTask in the ON_ADD_NETWORK_TASK extra.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.BlockUserTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class BlockUserConfirmListener(
    private val activity: ProfileActivity
) : OnConfirmListener {
    override fun onConfirm() {
        activity.startService(Intent(activity, LowNetWorkService::class.java).also {
            // The task is keyed by the user id as a string and carries a BlockUserTask with that
            // id and three true flags. currentUser must be non-null, since the !! operator throws
            // otherwise.
            it.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(
                activity.currentUser!!.id.toString(),
                NetWorkCategory.BLOCK_USER, BlockUserTask(
                    activity.currentUser!!.id,
                    listOf(
                        true, true, true
                    )
                )
            ))
        })
    }
}
