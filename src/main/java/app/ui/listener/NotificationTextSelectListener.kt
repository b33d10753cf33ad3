/*
 * Handles a pick in the push mode list: the row's summary changes at once, and LowNetWorkService
 * is asked to send the picked index as a SET_PUSH_SETTING task. The shared setting's pushIndex is
 * not written here.
 */
package app.ui.listener

import android.content.Intent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.lxj.xpopup.interfaces.OnSelectListener
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.IntValue
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.fragment.NotificationSettingFragment

/**
 * Push mode chosen: the row shows it at once and LowNetWorkService sends it; on failure the
 * service posts -1 on ON_SET_PUSH_SETTING and the fragment puts the stored mode back.
 */
class NotificationTextSelectListener(
    private val fragment: NotificationSettingFragment,
    private val adapter: BaseMultiItemQuickAdapter<*, *>,
    private val position: Int
) : OnSelectListener {
    override fun onSelect(position: Int, text: String) {
        // Picking the mode already stored sends nothing and leaves the row as it is.
        if (position == GlobalApp.appSetting.pushIndex) return
        (adapter.getItem(this.position) as DisplaySettingEntity).simpleSettingCard?.summary = text
        // The row's position is offset by the header count, as the adapter counts headers in its
        // positions.
        adapter.notifyItemChanged(this.position + adapter.headerLayoutCount)
        fragment.requireContext().startService(
            Intent(fragment.requireContext(), LowNetWorkService::class.java).putExtra(
                "ON_ADD_NETWORK_TASK", NetWorkTask(position.toString(), NetWorkCategory.SET_PUSH_SETTING, IntValue(position))
            )
        )
    }
}
