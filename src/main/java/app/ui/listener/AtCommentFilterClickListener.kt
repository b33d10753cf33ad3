/*
 * Shows the @-comments filter choice as a down list; the pick goes to FilterChooseCallback, which
 * is also given the tapped header view.
 */
package app.ui.listener

import android.view.View
import app.util.ViewUtils
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.fragment.AtCommentFragment
import com.pelnerex.vepor.ui.fragment.FilterChooseCallback

/**
 * Opens the filter list of the @-comments header; the options are in filterType order (0 all,
 * 1 only the author's), and FilterChooseCallback reloads with the one picked.
 */
class AtCommentFilterClickListener(private val fragment: AtCommentFragment) : View.OnClickListener {
    override fun onClick(filterView: View) {
        val options = listOf(ViewUtils.getString(R.string.choose_all), ViewUtils.getString(R.string.only_author))
        // The current filterType is passed alongside the options as the current index, so it must
        // stay a valid index into them, 0 or 1.
        XPopup.Builder(fragment.requireContext()).asDownList(
            null,
            options,
            fragment.filterType,
            selectListener = FilterChooseCallback(fragment, filterView)
        ).show()
    }
}
