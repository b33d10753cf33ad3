// Choice of the shield kind shown on the shield browser (all, users, keywords).
package com.pelnerex.vepor.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.interfaces.OnSelectListener
import com.pelnerex.vepor.R
import kotlinx.coroutines.launch

/**
 * The chosen position becomes the activity's filterType, the header under [headerView] shows its
 * title, and the first page of that kind is loaded again.
 */
class ShieldFilterChoosePopupListener(
    private val activity: ShieldBrowseActivity,
    private val headerView: View
) : OnSelectListener {
    /**
     * There is no check for an unchanged position, so choosing the kind already shown still
     * reloads it.
     */
    override fun onSelect(position: Int, text: String) {
        // filterType is set first, so the reload below passes the new kind along with the
        // activity's selectMode.
        activity.filterType = position
        // The ?. call skips the header text when mHeaderFilterDesc is absent; the filter change
        // and the reload still happen.
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)?.text = activity.getFilterTitle()
        activity.lifecycleScope.launch {
            activity.getPresenter().loadShieldList(true, activity.filterType, activity.selectMode)
        }
    }
}
