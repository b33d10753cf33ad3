package com.pelnerex.vepor.base

import com.hitomi.tilibrary.transfer.Transferee

// State callback that notifies the fragment on dismiss.
internal class MenuDismissListener(
    private val sheet : StatusActionSheet,
    private val list : List<Any> )
            : Transferee.OnTransfereeStateChangeListener {
    
    override fun onDismiss() {
        sheet.fragment.onSheetDismiss()
    }
    
    /**
     * a does nothing. Only dismissal reaches the fragment.
     */
    override fun onShow() = Unit
}
