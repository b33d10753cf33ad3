/*
 * Click listener that builds an XPopup list with asDownList from two string resources and the
 * fragment's filterType, then shows it. The selection goes to a FilterChoosePopupCallback holding
 * the fragment and the clicked view, so the view must not be null.
 */
package app.ui.listener

import android.view.View
import app.util.ViewUtils
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.fragment.RelatedTopicFragment.FilterChoosePopupCallback as FilterChoosePopupListener
import com.pelnerex.vepor.ui.fragment.RelatedTopicFragment

class RelatedTopicFilterClickListener(val fragment: RelatedTopicFragment) : View.OnClickListener {


    override fun onClick(v: View?) {
        com.lxj.xpopup.XPopup.Builder(fragment.requireContext())
            .asDownList(null,
                listOf(
                    ViewUtils.getString(2131755388),
                    ViewUtils.getString(2131755666)
                ), fragment.filterType,
                selectListener = FilterChoosePopupListener(
                    fragment,
                    v!!
                )
            ).show()
    }
}
