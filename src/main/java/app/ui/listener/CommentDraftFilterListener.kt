/*
 * Opens a drop-down list of three string-resource labels below the clicked view, with
 * CommentDraftFragment.defaultFilter pre-selected. The picked entry is handed to
 * CommentDraftFilterChoice, which receives both the fragment and the anchor view.
 */
package app.ui.listener

import android.view.View
import app.util.ViewUtils
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.fragment.CommentDraftFilterChoice
import com.pelnerex.vepor.ui.fragment.CommentDraftFragment
import com.lxj.xpopup.XPopup

class CommentDraftFilterListener constructor(val fragment: CommentDraftFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        XPopup.Builder(fragment.requireContext()).asDownList(
                null,
                listOf(ViewUtils.getString(2131755080), ViewUtils.getString(2131755688), ViewUtils.getString(2131755288)),
                CommentDraftFragment.defaultFilter,
                selectListener = CommentDraftFilterChoice(fragment, v))
                .show()
    }
}
