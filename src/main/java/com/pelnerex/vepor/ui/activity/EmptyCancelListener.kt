/*
 * Supplies a popup cancel callback whose onCancel does nothing.
 */
package com.pelnerex.vepor.ui.activity

import com.lxj.xpopup.interfaces.OnCancelListener as CancelCallback

internal object EmptyCancelListener : CancelCallback {
  override fun onCancel() {
    return
  }
}
