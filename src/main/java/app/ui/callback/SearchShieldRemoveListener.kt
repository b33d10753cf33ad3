/*
 * Removes the shield item it was built with through the activity's presenter, but only when the
 * chosen text equals one string resource; other items are ignored.
 */
package app.ui.callback

import com.pelnerex.vepor.mvp.bean.ShieldBean
import com.pelnerex.vepor.ui.activity.SearchShieldActivity
import app.util.ViewUtils

// 删除屏蔽词监听器
class SearchShieldRemoveListener(private val activity: SearchShieldActivity,
                                 private val shield: ShieldBean) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(index: Int, text: String) {
        if (text == ViewUtils.getString(2131755231)) {
            activity.presenter.removeShield(shield)
        }
    }
}
