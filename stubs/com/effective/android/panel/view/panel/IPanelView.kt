// Stand-in for PanelSwitchHelper's IPanelView (com.effective.android.panel, not served): a panel
// opened by the view with its trigger id.
package com.effective.android.panel.view.panel

interface IPanelView {
    fun getBindingTriggerViewId(): Int

    fun isTriggerViewCanToggle(): Boolean

    fun isShowing(): Boolean
}
