package com.pelnerex.vepor.ui.activity

import g.s.b.e.a

//Null object pattern
object NoOpCancelListener : a {
    /**
     * Cancelling does nothing, and every caller shares this one instance.
     */
    override fun onCancel() {}
}
