/*
 * Applies a picture-preview choice from a selection popup on the display settings list. It sets
 * the tapped row's summary to the chosen label and stores the chosen index in the global app
 * setting. It then saves the setting through the presenter and posts code 14 on
 * ON_STATUS_PIC_PREVIEW_CHANGE.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.DisplaySettingFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener

class PicPreviewListener(private val fragment: DisplaySettingFragment, private val adapter: BaseMultiItemQuickAdapter<DisplaySettingEntity, *>, private val position: Int
) : OnSelectListener {
    override fun onSelect(which: Int, option: String?) {
        val item = adapter.getItem(position)
        val card = item!!.simpleSettingCard
        card?.summary = option!!
        // Adapter positions include the header, so one is added when a header layout exists.
        adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) 1 else 0)
        GlobalApp.appSetting!!.statusPicPreview = which
        DisplaySettingFragment.getPresenter(fragment).saveAppSetting(GlobalApp.appSetting!!)
        adapter.notifyItemChanged(0, 14)
        LiveEventBus.get<Int>("ON_STATUS_PIC_PREVIEW_CHANGE").post(14)
    }
}
