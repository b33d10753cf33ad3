package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.hjq.toast.ToastUtils

class BrowseFontSizeListener(private val fragment: BrowseSettingFragment, private val adapter: BaseMultiItemQuickAdapter<*, *>, private val position: Int) : com.lxj.xpopup.interfaces.OnSelectListener {
    /**
     * The parameter position is the chosen option. this.position is the settings row being
     * updated.
     */
    override fun onSelect(position: Int, text: String) {
        (adapter.getItem(this.position) as DisplaySettingEntity).simpleSettingCard?.summary = text
        // Adds one to the row when hasHeaderLayout() is true, e.g. row 2 is notified as 3.
        adapter.notifyItemChanged(this.position + if (adapter.hasHeaderLayout()) 1 else 0)
        // copy builds a new setting for saving, and it replaces GlobalApp.appSetting as well
        // here.
        val setting = GlobalApp.appSetting.copy().apply { startupAction = position }
        fragment.repository.updateSetting(setting)
        GlobalApp.appSetting = setting
        ToastUtils.show(2131755801)
    }
}
