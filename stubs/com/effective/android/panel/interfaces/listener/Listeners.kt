// Stand-in for PanelSwitchHelper's listeners (com.effective.android.panel, not served).
package com.effective.android.panel.interfaces.listener

import android.view.View
import com.effective.android.panel.view.panel.IPanelView

interface OnPanelChangeListener {
    fun onKeyboard()

    fun onNone()

    fun onPanel(panel: IPanelView?)

    fun onPanelSizeChange(panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int)
}

interface OnKeyboardStateListener {
    fun onKeyboardChange(visible: Boolean, height: Int)
}

interface OnEditFocusChangeListener {
    fun onFocusChange(view: View?, hasFocus: Boolean)
}

interface OnViewClickListener {
    fun onClickBefore(view: View?)
}
