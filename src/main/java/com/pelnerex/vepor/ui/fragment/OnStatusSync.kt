/*
 * Passes a status received by the sync handler to the fragment's list update.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.mvp.bean.Status

suspend fun HomeFragment.StatusSyncHandler.onStatusSync(status: Status) {
    fragment.updateStatusList(status)
}
