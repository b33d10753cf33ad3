/*
 * Turns touches on a TextView into link taps and long presses. On ACTION_DOWN it finds the
 * ClickableLinkSpan under the finger, selects and highlights it, and starts a 500 ms timer that
 * calls onLinkClick if the finger is still down; an ACTION_UP within 500 ms calls onClick instead.
 * Touches away from links mark the parent view pressed after 70 ms. The fields carry state from
 * one event to the next, so ACTION_DOWN must arrive first, because clickLinks is first assigned
 * there.
 */
package app.comment.text

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.util.ViewUtils

class LinkTouchMethod(view: View) : LinkMovementMethod() {

  private lateinit var parentView: View

  /**
   * Set on a press away from links; the 70 ms timer marks the parent pressed only while this is
   * still true.
   */
  private var pendingPress: Boolean = false
  /**
   * Becomes true once the finger lifts or moves, which stops the 500 ms long-press timer from
   * acting.
   */
  private var released: Boolean = false
  private var lastClickTime: Long = 0
  /**
   * Raised on each press over a link; each timer captures its value, so a timer left from an
   * earlier press sees a mismatch and does nothing.
   */
  private var pressCount: Int = 0

  private val highlightColor: Int
  private var highlightSpan: BackgroundColorSpan? = null
  private lateinit var clickLinks: Array<ClickableLinkSpan>

  init {
    ViewUtils.getAttrColor(view, 2130903632)
    highlightColor = ViewUtils.getAttrColor(view, 2130903213)
  }

  override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
    parentView = widget.parent as View

    if (event.action == MotionEvent.ACTION_DOWN) {
      val offsetForHorizontal: Int = getOffsetForHorizontal(widget, event)
      clickLinks = buffer.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableLinkSpan::class.java)
      if (clickLinks.isNotEmpty()) {
        released = false
        val press: Int = ++pressCount
        widget.tag = 1
        lastClickTime = System.currentTimeMillis()
        Selection.setSelection(buffer, buffer.getSpanStart(clickLinks[0]), buffer.getSpanEnd(clickLinks[0]))
        highlightSpan = BackgroundColorSpan(highlightColor)
        buffer.setSpan(highlightSpan, buffer.getSpanStart(clickLinks[0]),
          buffer.getSpanEnd(clickLinks[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Still held after 500 ms: treat it as a long press on the link
        android.os.Handler().postDelayed({
          if (!released && press == pressCount) {
            clickLinks[0].onLinkClick(widget)
            released = true
            pendingPress = false
          }
        }, 500L)
      } else {
        pendingPress = true
        widget.tag = 0
        // Show the parent as pressed only if the touch lasts a moment
        android.os.Handler().postDelayed({
          if (pendingPress) {
            parentView.isPressed = true
          }
        }, 70L)
      }

      // The down event is consumed only when it landed on a link, and this returns before
      // Touch.onTouchEvent runs.
      return clickLinks.isNotEmpty()
    } else if (event.action == MotionEvent.ACTION_UP) {
      released = true
      pendingPress = false
      parentView.isPressed = false

      if (clickLinks.isNotEmpty()) {
        // Example: lifting at 300 ms calls onClick; lifting at 600 ms does not, because the timer
        // already called onLinkClick at 500 ms.
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
          clickLinks[0].onClick(widget)
        }

        if (null != highlightSpan) {
          buffer.removeSpan(highlightSpan)
        }
      }

      Selection.removeSelection(buffer)
    } else if (event.action == MotionEvent.ACTION_MOVE) {
      // Any move, however small, cancels both the pending long press and the parent's pressed
      // state.
      released = true
      pendingPress = false
      parentView.isPressed = false
    } else {
      pendingPress = false
      if (null != highlightSpan) {
        buffer.removeSpan(highlightSpan)
      }
      parentView.isPressed = false
    }

    return Touch.onTouchEvent(widget, buffer, event)
  }

  /**
   * Maps the touch point to a character offset by removing the padding, adding the scroll, finding
   * the line at that height, and then taking the offset nearest to x on that line.
   */
  private fun getOffsetForHorizontal(widget: TextView, event: MotionEvent): Int {
    val x: Int = (event.x.toInt()) - widget.totalPaddingLeft
    val y: Int = (event.y.toInt()) - widget.totalPaddingTop

    val scrollX: Int = widget.scrollX + x
    val scrollY: Int = widget.scrollY + y

    val layout: Layout = widget.layout
    val line: Int = layout.getLineForVertical(scrollY)

    return layout.getOffsetForHorizontal(line, scrollX.toFloat())
  }
}
