/*
 * A keyboard state listener that ignores every show, hide and height change. ChatActivity
 * registers it with the panel helper's builder.
 */
package com.pelnerex.vepor.ui.activity

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener

class EmptyKeyboardListener : OnKeyboardStateListener {
    override fun onKeyboardChange(isShowing: Boolean, keyboardHeight: Int) {

    }
}
