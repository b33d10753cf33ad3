/*
 * Applies a status text size choice from a selection popup on the display settings list. The row
 * summary shows the chosen label, and that label is mapped to a size in the global app setting.
 * The setting is then saved through the presenter, and code 11 is posted on
 * ON_STATUS_TEXT_SIZE_CHANGE.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.DisplaySettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener

class TextSizeListener(private val fragment: DisplaySettingFragment, private val adapter: BaseMultiItemQuickAdapter<DisplaySettingEntity, *>, private val position: Int
) : OnSelectListener {

    override fun onSelect(which: Int, option: String?) {
        val item = adapter.getItem(position)
        val card = item!!.simpleSettingCard
        card?.summary = option!!
        // Adapter positions include the header, so one is added when a header layout exists.
        adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) 1 else 0)
        adapter.notifyItemChanged(0, 11)
        // any other option, or none, falls back to the largest size
        GlobalApp.appSetting!!.statusTextSize = when (option) {
            "较小" -> 15f
            "普通" -> 15.5f
            else -> 16f
        }
        DisplaySettingFragment.getPresenter(fragment).saveAppSetting(GlobalApp.appSetting!!)
        LiveEventBus.get<Int>("ON_STATUS_TEXT_SIZE_CHANGE").post(11)
    }
}
