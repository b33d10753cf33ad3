/*
 * Shows a keyword list in a VerticalRecyclerView inside a refresh layout whose swipe refresh is
 * switched off once the view is bound. Both loadData and updateTheme read an attribute color from
 * the refresh layout and pass it on as count values.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import app.util.getAttrColor

/**
 * 屏蔽关键词列表
 */
class ShieldKeywordFragment : BaseFragment() {

    override fun getLayoutId() = 2131427446

    private val mCommonTabRefresh
        get() = requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh)

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View?
        get() = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)

    override suspend fun loadData() {
        val fakes = mCommonTabRefresh.getAttrColor(2130903207)
        // The attribute color read above is handed on with null as the second value.
        notifyCountChanged(fakes, null)
    }

    fun onRefresh() {
    }

    override fun onViewBound() {
        // The layout is disabled here and onRefresh is empty, which matches isRefreshEnabled
        // returning false.
        mCommonTabRefresh.isEnabled = false
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun updateTheme() {
        // Nothing happens without a listener; otherwise the same attribute color is sent for both
        // arguments.
        listener?.apply {
            onCountChanged(mCommonTabRefresh.getAttrColor(2130903207),
                mCommonTabRefresh.getAttrColor(2130903207))
        }
    }

    fun isRefreshEnabled() = false

}
