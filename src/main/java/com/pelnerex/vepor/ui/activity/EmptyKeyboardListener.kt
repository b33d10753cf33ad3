package com.pelnerex.vepor.ui.activity

import app.panel.switcher.core.interfaces.listener.KeyboardVisibilityListener

/**
 * Satisfies the builder's keyboard listener slot. Visibility and height changes are ignored.
 */
class EmptyKeyboardListener : KeyboardVisibilityListener {
    override fun onKeyboardStateChanged(isShowing: Boolean, keyboardHeight: Int) {

    }
}
