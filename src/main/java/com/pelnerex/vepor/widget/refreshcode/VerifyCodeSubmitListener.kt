/*
 * A single-method interface, so a Kotlin lambda can serve as the confirm callback.
 */
package com.pelnerex.vepor.widget.refreshcode

/**
 * Hears the confirm button of a VerifyCodePopupView, before the popup closes.
 */
fun interface VerifyCodeSubmitListener {
    fun onConfirm(popup: VerifyCodePopupView)
}
