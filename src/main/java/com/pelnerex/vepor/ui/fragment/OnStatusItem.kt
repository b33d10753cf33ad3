/*
 * Passes a status received by the item handler to the fragment's list update.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.mvp.bean.Status

suspend fun HomeFragment.StatusItemHandler.onStatusItem(status: Status) {
    fragment.updateStatusList(status)
}
