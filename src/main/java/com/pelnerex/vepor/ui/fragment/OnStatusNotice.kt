/*
 * Passes a status received by the notice handler to the fragment's list update.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.mvp.bean.Status

suspend fun HomeFragment.StatusNoticeHandler.onStatusNotice(status: Status) {
    fragment.updateStatusList(status)
}
