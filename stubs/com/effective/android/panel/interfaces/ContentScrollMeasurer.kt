// Stand-in for PanelSwitchHelper's ContentScrollMeasurer (com.effective.android.panel, not served).
package com.effective.android.panel.interfaces

interface ContentScrollMeasurer {
    fun getScrollDistance(defaultDistance: Int): Int

    fun getScrollViewId(): Int
}
