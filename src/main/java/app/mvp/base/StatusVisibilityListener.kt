/*
 * Applies the visibility chosen in a popup to a status, then queues a MODIFY_VISIBLE task on
 * NetWorkService carrying the updated status.
 */
package app.mvp.base

import android.content.Intent
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusFragment
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class StatusVisibilityListener(
    val fragment: BaseStatusFragment<*>,
    val status: Status
) : OnSelectListener {

    override fun onSelect(index: Int, text: String?) {
        val currentVisibility = status.shareScope
        // Labels map to scope codes: visible_all gives 0, close 10, friend_open 6 and fans_open 1.
        // Any other text, null included, also gives 0.
        val shareScope = if (text == ViewUtils.getString(R.string.visible_all)) {
            0
        } else if (text == ViewUtils.getString(R.string.close)) {
            10
        } else if (text == ViewUtils.getString(R.string.friend_open)) {
            6
        } else if (text == ViewUtils.getString(R.string.fans_open)) {
            1
        } else {
            0
        }

        status.shareScope = shareScope
        // 提交修改
        val context = fragment.requireContext()
        val intent = Intent(fragment.requireContext(), NetWorkService::class.java)
        intent.putExtra(
            "ON_ADD_NETWORK_TASK",
            NetWorkTask(
                currentVisibility.toString(),
                NetWorkCategory.MODIFY_VISIBLE,
                status
            )
        )
        context.startService(intent)
    }
}
