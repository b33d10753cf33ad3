/*
 * Applies a select-popup choice to one settings row. The text becomes the row's summary, and the
 * chosen index is saved as videoLoadMode in the shared GlobalApp.appSetting, then posted as a
 * settings change.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class BrowseSettingEventListener(private val fragment: BrowseSettingFragment, private val adapter: BaseMultiItemQuickAdapter<*, *>, private val position: Int) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(position: Int, text: String) {
        (adapter.getItem(this.position) as DisplaySettingEntity).simpleSettingCard?.summary = text
        adapter.notifyItemChanged(this.position + if (adapter.hasHeaderLayout()) 1 else 0)
        GlobalApp.appSetting.videoLoadMode = position
        fragment.repository.updateSetting(GlobalApp.appSetting)
        // Posts an Int on onSettingChange, while BrowseLayoutIntListener posts a Boolean on the
        // same key.
        LiveEventBus.get<Int>("onSettingChange").post(20)
    }
}
