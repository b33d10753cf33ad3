package com.pelnerex.vepor.base

import g.o.a.c.n

// State callback that notifies the fragment on dismiss.
internal class MenuDismissListener(
    private val sheet : StatusActionSheet,
    private val list : List<Any> )
            : n.b {
    
    override fun onDismiss() {
        sheet.fragment.onSheetDismiss()
    }
    
    /**
     * a does nothing. Only dismissal reaches the fragment.
     */
    override fun a() = Unit
}
