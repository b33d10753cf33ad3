/*
 * Starts the first home timeline load with the fragment's night-mode state, a theme attribute
 * resolved on the status list, and the fragment in both final slots.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

suspend fun HomeFragment.WeiboListLoadHandler.loadInitialStatuses() {
    val nightMode = CoroutineUtils.isFragmentNightMode(fragment)
    val rv = fragment.findViewCached(R.id.mWeiboItemRv) as RecyclerView
    fragment.presenter.loadHomeStatuses(
        true,
        true,
        nightMode,
        ViewUtils.resolveAttr(rv, 2130903850),
        fragment,
        fragment
    )
}
