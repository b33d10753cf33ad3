/*
 * Turns two clicks close together into one onDoubleClick callback; subclasses supply only that
 * method.
 */
package app.ui.base

import android.view.View

// 两次点击间隔小于300毫秒时才触发点击回调
abstract class DoubleClickListener :View.OnClickListener{
    /**
     * Kept per instance, so views sharing one listener share one timing.
     */
    private var lastClickTime:Long=0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Fires only when the gap since the last click is under 300 ms. The first click never
        // fires, because lastClickTime starts at 0.
        if ((currentTime - lastClickTime) < 300) {
            onDoubleClick(v)
        }
        // Updated on every click, fired or not, so three taps 100 ms apart fire twice.
        lastClickTime = currentTime
    }
    /**
     * Given the view of the second click.
     */
    abstract fun onDoubleClick(view: View?)
}
