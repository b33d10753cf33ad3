/*
 * Selecting a visibility option writes its code into the status and queues a MODIFY_VISIBLE task
 * on NetWorkService.
 */
package app.ui.callback

import android.content.Intent
import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.lxj.xpopup.interfaces.OnSelectListener

class ModifyVisibilityListener(
    private val activity: StatusDetailActivity,
    private val status: Status
) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        // The previous scope is kept because the task is keyed by its string form. The status
        // passed along already holds the new value.
        val old = status.shareScope
        // Maps the chosen option to its visibility code
        status.shareScope = when (text) {
            ViewUtils.getString(2131755823) -> 0
            ViewUtils.getString(2131755824) -> 10
            ViewUtils.getString(2131755825) -> 6
            ViewUtils.getString(2131755826) -> 1
            else -> 0
        }
        activity.startService(Intent(activity, NetWorkService::class.java).also {
            it.putExtra("ON_ADD_NETWORK_TASK",
                NetWorkTask(old.toString(), NetWorkCategory.MODIFY_VISIBLE, status))
        })
    }
}
