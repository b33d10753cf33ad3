/*
 * Relays the dismissal of a Transferee image viewer to the fragment of the given sheet; showing
 * the viewer triggers nothing.
 */
package com.pelnerex.vepor.base

import android.view.View
import com.pelnerex.vepor.mvp.bean.Status
import com.hitomi.tilibrary.transfer.Transferee

// State callback that notifies the fragment on dismiss.
internal class CancelDismissListener(
    private val sheet : StatusActionSheet,
    status : Status,
    view : View )
            : Transferee.OnTransfereeStateChangeListener {
    
    /**
     * Reads sheet.fragment when dismissed, not when built.
     */
    override fun onDismiss() {
        sheet.fragment.onSheetDismiss()
    }
    
    override fun onShow() = Unit
}
