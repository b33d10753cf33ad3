/*
 * Closes the given popup whenever the view it is attached to is clicked.
 */
package app.imagepicker

import android.view.View
import com.pelnerex.vepor.widget.AllImageAddingBottomPopup

class PopupCloseClickListener(
  private val popup: AllImageAddingBottomPopup
) : View.OnClickListener {
  override fun onClick(v: View) {
    popup.close()
  }
}
