/*
 * Shows a two-entry filter drop-down built from string resources, with the fragment's filterType
 * preselected. The choice and the tapped view are handed to the showFilterChoosePopup callback.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment
import app.util.ViewUtils
import com.pelnerex.vepor.ui.fragment.`ReceiveCommentFragment$showFilterChoosePopup$1`

class ReceiveCommentFilterClick(private val fragment: ReceiveCommentFragment) :
    View.OnClickListener {
    override fun onClick(filterView: View) {
        // The entries keep the order they are added in, so the second label is reported as index
        // 1.
        val filterArray = arrayListOf<String>()
        filterArray.add(ViewUtils.getString(2131755080))
        filterArray.add(ViewUtils.getString(2131755348))
        com.lxj.xpopup.XPopup.Builder(fragment.requireContext()).asDownList(
            null,
            filterArray,
            fragment.filterType,
            selectListener = `ReceiveCommentFragment$showFilterChoosePopup$1`(fragment, filterView)
        ).show()
    }
}
