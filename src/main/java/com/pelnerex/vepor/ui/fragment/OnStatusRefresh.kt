/*
 * Passes a status received by the refresh handler to the fragment's list update.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.mvp.bean.Status

suspend fun HomeFragment.StatusRefreshHandler.onStatusRefresh(status: Status) {
    fragment.updateStatusList(status)
}
