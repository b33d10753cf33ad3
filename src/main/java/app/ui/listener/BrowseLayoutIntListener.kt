/*
 * Applies a select-popup choice to one settings row. The chosen text becomes the row's summary,
 * and the chosen index is stored as timelineStatusCount in GlobalApp.appSetting, persisted and
 * announced on onSettingChange.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class BrowseLayoutIntListener(private val fragment: BrowseSettingFragment, private val adapter: BaseMultiItemQuickAdapter<*, *>, private val position: Int) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(position: Int, text: String) {
        (adapter.getItem(this.position) as DisplaySettingEntity).simpleSettingCard?.summary = text
        adapter.notifyItemChanged(this.position + if (adapter.hasHeaderLayout()) 1 else 0)
        GlobalApp.appSetting.timelineStatusCount = position
        // The shared setting is changed in place before it is saved, so readers of
        // GlobalApp.appSetting see the new value at once.
        fragment.repository.updateSetting(GlobalApp.appSetting)
        LiveEventBus.get<Boolean>("onSettingChange").post(true)
    }
}
