/*
 * Connects the draft list's XPopup filter list to CommentDraftFragment, whose filterType it
 * overwrites and whose presenter and lifecycle scope it borrows for the reload.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.util.getThemeColor
import com.lxj.xpopup.interfaces.OnSelectListener
import com.pelnerex.vepor.R
import kotlinx.coroutines.launch

/**
 * Filter chosen in the comment draft list: the position becomes the filter type (0 most recent,
 * 1 sending, 2 failed), the header shows its description and the list reloads from page one.
 */
class CommentDraftFilterChoice(
    private val fragment: CommentDraftFragment,
    private val headerView: View
) : OnSelectListener {
    /**
     * There is no check for an unchanged position, so choosing the current filter again still
     * reloads.
     */
    override fun onSelect(position: Int, text: String?) {
        // filterType is written first, because both the header text and the reload read it.
        fragment.filterType = position
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = fragment.getFilterDescription()
        // The primary colour is read from the header's theme at the moment of selection.
        fragment.lifecycleScope.launch {
            fragment.presenter.loadCommentPage(
                isFreshPage = true,
                type = fragment.filterType,
                primaryColor = headerView.getThemeColor(R.attr.colorPrimary),
                view = fragment,
                null
            )
        }
    }
}
