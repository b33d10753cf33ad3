/*
 * Applies a choice from a single-select popup to one browse-setting row. The chosen text becomes
 * the row's summary and the row is redrawn. The chosen index is then stored in the global app
 * setting and saved, and 21 is posted on the "onSettingChange" channel.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class BrowseSettingItemListener(
    val fragment: BrowseSettingFragment,
    val adapter: BaseMultiItemQuickAdapter<*, *>,
    val position: Int
) : com.lxj.xpopup.interfaces.OnSelectListener {

    override fun onSelect(index: Int, text: String?) {
        (adapter.getItem(position) as DisplaySettingEntity).simpleSettingCard?.summary = text!!
        // The notified row is shifted by one when adapter.hasHeaderLayout() holds. For example, item 3 is
        // notified as row 4.
        adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) 1 else 0)
        GlobalApp.getAppSetting().setBrowseOption(index)
        // Runs after setBrowseOption so that the saved setting already holds the new index.
        fragment.repository.saveAppSetting(GlobalApp.getAppSetting())
        LiveEventBus.get<Int>("onSettingChange").post(21)
    }
}
