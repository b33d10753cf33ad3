/*
 * Shows the search card list in profile display style, using the CONTAINER_ID argument as its
 * keyword and a string resource as its toolbar title.
 */
package com.pelnerex.vepor.ui.fragment

import app.util.ViewUtils
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

class MySTPostsFragment : SearchCardListFragment() {
    override val toolbarTitle: String
        get() = ViewUtils.getString(2131755670)

    override fun onViewReady() {
        arguments?.let {
            keyword = it.getString("CONTAINER_ID", "")
        }
    }

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.PROFILE_STYLE

}
