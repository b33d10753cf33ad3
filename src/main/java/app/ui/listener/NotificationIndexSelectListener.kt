/*
 * The same flow as the bar listener, but for allowAlarmCategoryList and its own labels.
 */
package app.ui.listener

import app.vote.callback.IdListCallback
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.NotificationSettingFragment

/** The alarm categories chosen: stored, shown as labels in the row, saved. */
class NotificationIndexSelectListener(
    private val fragment: NotificationSettingFragment,
    private val adapter: BaseMultiItemQuickAdapter<*, *>,
    private val position: Int
) : IdListCallback {
    override fun onIdsChanged(ids: List<Int>) {
        // Replaces the whole list with a new sorted copy, so duplicates chosen stay duplicated and
        // an empty pick clears it.
        GlobalApp.appSetting.allowAlarmCategoryList = ids.sorted().toMutableList()
        (adapter.getItem(position) as DisplaySettingEntity).simpleSettingCard?.summary = fragment.buildAllowAlarmLabels()
        // Offset by headerLayoutCount to reach the adapter row.
        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        saveAppSetting(fragment)
    }
}
