/*
 * A single-method interface, so a Kotlin lambda can serve as the refresh callback.
 */
package com.pelnerex.vepor.widget.refreshcode

/**
 * Hears the refresh button of a VerifyCodePopupView; the popup stays open.
 */
fun interface VerifyCodeRefreshListener {
    fun onRefresh(popup: VerifyCodePopupView)
}
