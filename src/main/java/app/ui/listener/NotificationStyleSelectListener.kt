/*
 * Handles a pick in the notification style list: the picked index goes into the shared app
 * setting, the row's summary shows the picked text, and saveAppSetting queues a task on
 * LowNetWorkService. saveAppSetting only starts the service, so it must run after the setting is
 * changed for the service to see the new value.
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
 * Notification style chosen: stored in the shared setting, shown in the row, and saved by
 * LowNetWorkService.
 */
class NotificationStyleSelectListener(
    private val fragment: NotificationSettingFragment,
    private val adapter: BaseMultiItemQuickAdapter<*, *>,
    private val position: Int
) : OnSelectListener {
    /**
     * position is the picked entry's index in the popup, while this.position is the row's index in
     * the adapter data.
     */
    override fun onSelect(position: Int, text: String) {
        GlobalApp.appSetting.notificationStyle = position
        (adapter.getItem(this.position) as DisplaySettingEntity).simpleSettingCard?.summary = text
        // The adapter counts its header views in its own positions, so the row's data index is
        // shifted by headerLayoutCount.
        adapter.notifyItemChanged(this.position + adapter.headerLayoutCount)
        saveAppSetting(fragment)
    }
}

/** Has LowNetWorkService store the shared setting; the task carries no data of its own. */
internal fun saveAppSetting(fragment: NotificationSettingFragment) {
    fragment.requireContext().startService(
        Intent(fragment.requireContext(), LowNetWorkService::class.java).putExtra(
            "ON_ADD_NETWORK_TASK", NetWorkTask("", NetWorkCategory.UPDATE_APP_SETTING, IntValue(0))
        )
    )
}
