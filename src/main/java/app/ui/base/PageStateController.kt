/*
 * Layers a state view over a page's content through one app-wide ViewFactory. getInstance gives
 * the single controller; bindActivity or bindView ties a FrameLayout to a new ResultCallback, and
 * each onResult asks the factory for a view and swaps it into that frame. The factory is static
 * and shared by every bound page, so setLoadingStatusViewFactory has to run before any page
 * reports a result.
 */
package app.ui.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows a page state (loading, failed, no data...) over an activity's content or over one view.
 * The state view comes from the ViewFactory set at start, which also gives the state codes their
 * meaning; nothing is shown until the first result.
 */
class PageStateController private constructor() {

    /** Covers the activity's whole content. */
    fun bindActivity(activity: Activity): ResultCallback =
        ResultCallback(activity, activity.findViewById(android.R.id.content))

    /**
     * Covers [view] only. A plain FrameLayout takes the state view as its top child; any other
     * view is first put into a frame that takes its place and layout params in its parent.
     */
    fun bindView(view: View): ResultCallback {
        // An exact class test: a FrameLayout subclass is wrapped like any other view.
        if (view.javaClass == FrameLayout::class.java) {
            return ResultCallback(view.context, view as FrameLayout)
        }
        val frame = StateFrame(view)
        val parent = view.parent as ViewGroup?
        if (parent != null) {
            // The frame takes the view's index and layout params, so its siblings and its sizing
            // stay as they were.
            val index = parent.indexOfChild(view)
            parent.removeViewAt(index)
            parent.addView(frame, index, view.layoutParams)
        }
        // Added only after leaving its old parent, since a view has one parent; a view with no
        // parent is wrapped, but the frame is left unattached.
        frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ResultCallback(view.context, frame)
    }

    /**
     * Reports the wrapped view's scrolling, so that a SwipeRefreshLayout around it still knows
     * when the list is scrolled down.
     */
    private class StateFrame(private val content: View) : FrameLayout(content.context) {
        override fun canScrollVertically(direction: Int): Boolean =
            content.canScrollVertically(direction)
    }

    /**
     * One bound page. [callback] is the retry action handed to the state views it creates, so it
     * must be set before the first result.
     */
    class ResultCallback(val context: Context, private val frame: FrameLayout) {
        var callback: (() -> Unit)? = null

        /**
         * The view now added to frame; null until the first onResult.
         */
        private var statusView: View? = null

        /** The state shown (1 loading, 2 content, 3 failed, 4 no data...); 0 before the first result. */
        var status = 0
            private set
        private var message: String? = null

        /** Shows state [status] with [message] and two colours; null ones take the defaults. */
        fun onResult(status: Int, message: String?, color: Int?, pressedColor: Int?) {
            // State and message are kept so onThemeChanged can redraw the same state.
            this.status = status
            this.message = message
            // factory!! throws if no factory was installed.
            val view = factory!!.createView(this, statusView, status, message, color, pressedColor)
            // A reused view stays put; a new one replaces the old and, added last, is drawn above
            // the content.
            if (view !== statusView) {
                statusView?.let { frame.removeView(it) }
                frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                statusView = view
            }
        }

        /** Repaints the state shown, if any, in the new theme's colours. */
        fun onThemeChanged(color: Int, pressedColor: Int) {
            // Before the first result there is no view and nothing happens; the returned view is
            // ignored, so only a repaint in place shows.
            statusView?.let { factory!!.createView(this, it, status, message, color, pressedColor) }
        }

        /** onResult under the name the profile album tab calls it by. */
        fun onStateChanged(status: Int, message: String?, color: Int?, pressedColor: Int?) =
            onResult(status, message, color, pressedColor)

        /** onThemeChanged under the names the profile tabs and shield lists call it by. */
        fun onColorsChanged(color: Int, pressedColor: Int) = onThemeChanged(color, pressedColor)
        fun onCountChanged(color: Int, pressedColor: Int) = onThemeChanged(color, pressedColor)
    }

    companion object {
        private val instance = PageStateController()
        /**
         * Shared by every ResultCallback, which reads it at each result.
         */
        private var factory: ViewFactory? = null

        /** Whether a retry tap sends the user to the login screen by default; the app turns it off. */
        @JvmField
        var DEFAULT_ON_RETRY_CLICK_TO_LOGIN = true

        @JvmStatic
        fun getInstance(): PageStateController = instance

        @JvmStatic
        fun setLoadingStatusViewFactory(factory: ViewFactory) {
            this.factory = factory
        }
    }
}
