/*
 * Runs the action on a click only if at least 1000 ms of elapsed realtime have passed since the
 * last accepted click.
 */
package app.client.ui.widget

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private val action: () -> Unit) : View.OnClickListener {
  var lastClickTime = 0L

  override fun onClick(view: View) {
    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return   //防抖
    lastClickTime = SystemClock.elapsedRealtime()
    action()
  }
}
