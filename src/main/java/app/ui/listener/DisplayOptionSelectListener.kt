/*
 * Handles a pick in a settings popup on the browse settings screen: the chosen label becomes the
 * tapped row's summary and the row is redrawn. The chosen index is stored as the primary picture
 * resolution, the setting is saved, and an onSettingChange event is posted.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener

class DisplayOptionSelectListener(
    private val fragment: BrowseSettingFragment,
    private val adapter: BaseMultiItemQuickAdapter<*, *>,
    private val position: Int
) : OnSelectListener {
    override fun onSelect(index: Int, value: String?) {
        val item = adapter.getItem(position) as DisplaySettingEntity
        item.simpleSettingCard?.summary = value!!
        // Header offset: with a header layout, data item 4 is redrawn as adapter row 5.
        adapter.notifyItemChanged(
            position +
                    if (adapter.hasHeaderLayout())
                        1
                    else
                        0
        )
        GlobalApp.appSetting.picPrimaryResolution = index
        fragment.repository.saveSetting(
            GlobalApp.appSetting
        )
        LiveEventBus.get<Boolean>("onSettingChange")
            .post(true)
    }
}
