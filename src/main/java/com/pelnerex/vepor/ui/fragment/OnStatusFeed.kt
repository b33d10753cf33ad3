/*
 * Passes a status received by the feed handler to the fragment's list update.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.mvp.bean.Status

suspend fun HomeFragment.StatusFeedHandler.onStatusFeed(status: Status) {
    fragment.updateStatusList(status)
}
