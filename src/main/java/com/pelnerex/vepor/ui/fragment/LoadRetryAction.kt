/*
 * Retries the home timeline load by calling the presenter's loadHomeStatuses with refresh off and
 * loadMore on, passing the fragment as both topic and mention link listener. run is a suspend
 * function, so it must be called from a coroutine, and it needs the fragment's view to exist
 * because requireView throws otherwise.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R
import app.util.resolveThemeColor
import base.support.ext.util.CoroutineUtils

/**
 * Reloads the home statuses after a failed load.
 */
internal class LoadRetryAction ( private val owner: HomeFragment ) {
    suspend fun run() {
        owner.presenter.loadHomeStatuses(
            refresh = false,
            loadMore = true,
            fromCache = CoroutineUtils.isFragmentNightMode(owner),
            page = owner
                .requireView()
                .findViewById<RecyclerView>(R.id.mWeiboItemRv)
                .resolveThemeColor(2130903850),
            topicLinkListener = owner,
            mentionLinkListener = owner
        )
    }
}
