package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.mvp.bean.Status

/**
 * Updates the home status list with the given status.
 */
internal class HomeStatusUpdateAction(
    private val owner: HomeFragment,
    private val status: Status
) {
    /**
     * Suspends until the owner has applied the status update, so call it from a coroutine.
     */
    suspend fun run() {
        owner.updateStatusList(status)
    }
}
