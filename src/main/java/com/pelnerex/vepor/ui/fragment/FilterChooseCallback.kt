/*
 * Applies a filter chosen from a popup: the chosen position becomes the fragment's filterType and
 * the header text is rebuilt from it. The first page is then reloaded on the fragment's lifecycle
 * scope. The position is used directly as the filter value, so only positions 0 and 1 get named
 * descriptions.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.popup.ItemChooseCallback
import app.util.getAttrColor
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView
import kotlinx.coroutines.launch

class FilterChooseCallback(private val fragment: AtCommentFragment, private val headerView: View): ItemChooseCallback {
    override fun onItemChosen(position: Int, choiceContent: String) {
        fragment.filterType = position
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = fragment.getFilterDescription()
        fragment.lifecycleScope.launch {
            fragment.getPresenter().loadComments(
                true, fragment.filterType, fragment.requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_textLinkColor), fragment, null
            )
        }
    }
}
