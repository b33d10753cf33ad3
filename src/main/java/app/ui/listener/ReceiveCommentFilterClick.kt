package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ext.showChoosePopup
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment
import com.pelnerex.vepor.ui.fragment.`ReceiveCommentFragment$showFilterChoosePopup$1`

class ReceiveCommentFilterClick(private val fragment: ReceiveCommentFragment) :
    View.OnClickListener {
    override fun onClick(filterView: View) {
        // filterType is passed along with this list, so the option order must stay in step with
        // its values.
        val filterArray = arrayListOf<String>()
        filterArray.add(g.m.a.a.l1.e.v2(2131755080))
        filterArray.add(g.m.a.a.l1.e.v2(2131755348))
        // The selection result goes to showFilterChoosePopup$1, which also receives the tapped
        // filterView.
        com.lxj.xpopup.XPopup.Builder(fragment.requireContext()).showChoosePopup(
            null,
            filterArray,
            fragment.filterType,
            listener = `ReceiveCommentFragment$showFilterChoosePopup$1`(fragment, filterView)
        ).show()
    }
}
