package app.ui.callback

import com.effective.android.panel.interfaces.ContentScrollMeasurer

/**
 * getScrollDistance returns 0 for every position; getScrollViewId returns one fixed value.
 */
class PanelStyleProvider : ContentScrollMeasurer {
    override fun getScrollDistance(position: Int): Int {
        return 0
    }

    override fun getScrollViewId(): Int {
        return 2131231376
    }
}
