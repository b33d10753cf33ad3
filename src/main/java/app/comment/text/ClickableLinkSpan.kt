package app.comment.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Subclasses handle a tap in onClick and a long press in onLinkClick.
 */
abstract class ClickableLinkSpan(private val textColor: Int) : ClickableSpan() {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)

    // Set after super so this colour and no underline override the default link style.
    ds.color = textColor
    ds.isUnderlineText = false
  }

  // Called when the link is held down long enough to count as a long press
  abstract fun onLinkClick(view: View)
}
