/*
 * Handles the pick from the status line-spacing list on the display settings page: the picked text
 * becomes the card summary, the integer setting and a change event.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.DisplaySettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * position indexes the adapter's data, not its rows.
 */
class DisplayTextSpacingSelectListener(
        private val fragment: DisplaySettingFragment,
        private val adapter: BaseMultiItemQuickAdapter<DisplaySettingEntity, *>,
        private val position: Int
) : OnSelectListener {

    /**
     * Refreshes the edited card, saves option as statusLineSpacingExtra and notifies subscribers.
     * option must be a non-null decimal integer string, or toInt throws.
     */
    override fun onSelect(which: Int, option: String?) {
        val item = adapter.getItem(position)
        val card = item!!.simpleSettingCard
        // The summary shows the picked text exactly as chosen.
        card?.summary = option!!
        // The row is one past position when the adapter has a header, e.g. position 3 refreshes row 4.
        adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) 1 else 0)
        // The non-null payload asks row 0 for a partial rebind, not a full one.
        adapter.notifyItemChanged(0, 11)
        GlobalApp.appSetting!!.statusLineSpacingExtra = option!!.toInt()
        // Saves the whole app setting object through the fragment's presenter.
        DisplaySettingFragment.getPresenter(fragment).saveAppSetting(GlobalApp.appSetting!!)
        // Subscribers of this key get code 11, the same value that row 0 receives as its payload.
        LiveEventBus.get<Int>("ON_STATUS_TEXT_SIZE_CHANGE").post(11)
    }
}
