/*
 * Builds three filter labels from string resources and shows them as a drop-down list, with the
 * fragment's filterType preselected.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.fragment.HotSearchFragment
import app.util.ViewUtils

class HotSearchFilterClick(private val fragment: HotSearchFragment) : View.OnClickListener {
    override fun onClick(filterView: View) {
        // The labels keep the order they are added in, so the third one is reported as index 2.
        val filterArray = arrayListOf<String>()
        filterArray.add(ViewUtils.getString(2131755391))
        filterArray.add(ViewUtils.getString(2131756009))
        filterArray.add(ViewUtils.getString(2131755538))
        // The result goes to FilterChooseCallback, which also receives the tapped filterView.
        com.lxj.xpopup.XPopup.Builder(fragment.requireContext()).asDownList(
            null,
            filterArray,
            fragment.filterType,
            selectListener = HotSearchFragment.FilterChooseCallback(fragment, filterView)
        ).show()
    }
}
