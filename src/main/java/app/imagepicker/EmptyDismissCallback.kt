/*
 * A transferee state listener that does nothing when the viewer is shown or dismissed.
 */
package app.imagepicker

import com.hitomi.tilibrary.transfer.Transferee

class EmptyDismissCallback : Transferee.OnTransfereeStateChangeListener {
  override fun onShow() {}

  override fun onDismiss() {}
}
