// Stand-in for PanelSwitchHelper's PanelView (com.effective.android.panel, not served): a panel
// (an emoji board...) that its trigger view opens in place of the keyboard. The trigger comes
// from the layout's app:panel_triggerView, and app:panel_toggle says whether a second click goes
// back to the keyboard (default yes).
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IPanelView {
    var triggerViewId: Int = attrs?.getAttributeResourceValue(RES_AUTO, "panel_triggerView", NO_ID) ?: NO_ID
    var isToggle: Boolean = attrs?.getAttributeBooleanValue(RES_AUTO, "panel_toggle", true) ?: true

    override fun getBindingTriggerViewId(): Int = triggerViewId

    override fun isTriggerViewCanToggle(): Boolean = isToggle

    override fun isShowing(): Boolean = visibility == VISIBLE

    private companion object {
        const val RES_AUTO = "http://schemas.android.com/apk/res-auto"
    }
}
