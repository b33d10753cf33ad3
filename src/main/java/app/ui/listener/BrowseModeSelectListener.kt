/*
 * Handles a pick in the browse-mode popup: the chosen label becomes the summary of the tapped
 * settings row and that row is redrawn. The chosen index is then stored as the browse mode, the
 * whole app setting is saved through the fragment's repository, and a change event is broadcast.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener

class BrowseModeSelectListener(
    private val fragment: BrowseSettingFragment,
    private val adapter: BaseMultiItemQuickAdapter<*, *>,
    private val position: Int
) : OnSelectListener {
    override fun onSelect(index: Int, value: String?) {
        val item = adapter.getItem(position) as DisplaySettingEntity
        item.simpleSettingCard?.summary = value!!
        // Adapter rows count the header, so one is added when a header layout exists; for example,
        // data item 2 is redrawn as adapter row 3.
        adapter.notifyItemChanged(
            position +
                    if (adapter.hasHeaderLayout())
                        1
                    else
                        0
        )
        GlobalApp.appSetting.browseMode = index
        fragment.repository.saveSetting(
            GlobalApp.appSetting
        )
        // Posted last, after the in-memory setting has been changed and saved.
        LiveEventBus.get<Boolean>("ON_BROWSE_MODE_CHANGE")
            .post(true)
    }
}
