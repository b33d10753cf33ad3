/*
 * Applies a background-layout choice from a selection popup. The matching setting row gets the
 * chosen label as its summary and is redrawn, and row 0 is refreshed with payload 12. The picked
 * index goes into the global app setting, which the presenter saves. Listeners on
 * ON_STATUS_BACKGROUND_LAYOUT_CHANGE are then notified.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.DisplaySettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener

class DisplayBackgroundLayoutListener constructor(
        val fragment: DisplaySettingFragment,
        val displaySettingAdapter: BaseMultiItemQuickAdapter<*, *>,
        val displaySettingPosition: Int) : OnSelectListener {

    override fun onSelect(id: Int, text: String?) {
        (displaySettingAdapter.getItem(displaySettingPosition) as DisplaySettingEntity)
                .simpleSettingCard?.normalUpdateSummary(text!!)
        // The header view counts as an adapter row, so the data position is offset by one when it
        // exists.
        displaySettingAdapter.notifyItemChanged(displaySettingPosition + (if (displaySettingAdapter.hasHeaderLayout()) 1 else 0))
        displaySettingAdapter.notifyItemChanged(0, 12)
        GlobalApp.appSetting.backgroundLayout = id
        fragment.presenter.save(GlobalApp.appSetting)
        LiveEventBus.get<Int>("ON_STATUS_BACKGROUND_LAYOUT_CHANGE").post(12)
    }
}
