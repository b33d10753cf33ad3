/*
 * Stores the chosen menu index as the fragment's filterType, rewrites the header description to
 * match, and reloads the first page with that filter in the fragment's lifecycle scope.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.R
import app.util.getThemeColor
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.mvp_vstatus_layout.*
import kotlinx.coroutines.launch

// Applies the chosen filter to the header and reloads the first page
class FilterChooseListener(
    private val fragment: CommentDraftFragment,
    private val headerView: View
) : OnSelectListener {
    /**
     * The position becomes filterType unchanged, so index 0 reads as most recent, 1 as sending and
     * 2 as failed, and any other index leaves the description empty.
     */
    override fun onSelect(position: Int, text: String) {
        fragment.filterType = position
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = fragment.getFilterDescription()
        fragment.lifecycleScope.launch {
            fragment.presenter.loadCommentPage(
                isFreshPage = true,
                type = fragment.filterType,
                primaryColor = fragment.mCommonItemRv.getThemeColor(R.attr.colorPrimary),
                view = fragment,
                null
            )
        }
    }
}
