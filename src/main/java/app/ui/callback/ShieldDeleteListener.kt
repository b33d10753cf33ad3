/*
 * Menu callback for one shield entry. Only when the chosen label equals one string resource does
 * it launch removal of that entry, wrapped as a one-element list, in lifecycleScope.
 */
package app.ui.callback

import com.pelnerex.vepor.mvp.bean.ShieldBean
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ShieldDeleteListener(private val activity:ShieldBrowseActivity,private val shield:ShieldBean):OnSelectListener {
    override fun onSelect(index: Int, v: String) {
        if (v== ViewUtils.getString(2131755231)){
            activity.lifecycleScope.launch { activity.presenter.removeShieldList(listOf(shield)) }
        }
    }
}
