/*
 * Handles a pick in a settings popup by updating and redrawing the tapped row's summary. It then
 * saves a changed copy of the app setting holding the chosen index, installs that copy as the
 * global setting and shows a toast. Unlike its sibling listeners, it replaces the global setting
 * object instead of mutating it, and it posts no event.
 */
package app.ui.listener

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class FontSizeSelectListener(
    private val fragment: BrowseSettingFragment,
    private val adapter: BaseMultiItemQuickAdapter<*, *>,
    private val position: Int
) : OnSelectListener {
    override fun onSelect(index: Int, value: String?) {
        val item = adapter.getItem(position) as DisplaySettingEntity
        item.simpleSettingCard?.summary = value!!
        adapter.notifyItemChanged(
            position +
                    if (adapter.hasHeaderLayout())
                        1
                    else
                        0
        )
        // The copy carrying the new navigation bar mode is saved and becomes the app's setting.
        val newSetting = GlobalApp.appSetting.copy(
            navBarState = index,
        )

        fragment.repository.saveSetting(
            newSetting
        )
        // Assigned only after saveSetting returns, so if saving throws, the global setting stays
        // unchanged.
        GlobalApp.appSetting = newSetting
        ToastUtils.show(2131755801)
    }
}
