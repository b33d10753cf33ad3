/*
 * A cancel listener for popups that require one but need no action.
 */
package com.pelnerex.vepor.ui.activity

import com.lxj.xpopup.interfaces.OnCancelListener

//Null object pattern
object NoOpCancelListener : OnCancelListener {
    override fun onCancel() {}
}
