/*
 * Confirming the dialog queues deletion of the shown status by starting NetWorkService with a
 * DELETE_STATUS task keyed by the status's objBoxId.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class DeleteStatusConfirmListener(
    private val activity: StatusDetailActivity,
    private val status: Status
) : OnConfirmListener {
    override fun onConfirm() {
        // Only statuses whose type is 0 are sent. For any other type, confirming does nothing at
        // all.
        if (status.type == 0L) {
            activity.startService(Intent(activity, NetWorkService::class.java).also {
                it.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(status.objBoxId.toString(), NetWorkCategory.DELETE_STATUS, status))
            })
        }
    }
}
