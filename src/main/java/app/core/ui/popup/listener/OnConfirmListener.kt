// The confirm listener of the multi-choice popups (MultiChooseConfirmPopupView).
package app.core.ui.popup.listener

import android.view.View

/**
 * Same shape as app.core.main.widget.popup.OnShieldUserConfirmListener, but a separate type:
 * implementing one does not implement the other.
 */
interface OnConfirmListener {
    /** The user confirmed [popupView] with [checkedList], the check state of each row in order. */
    fun onConfirm(popupView: View, checkedList: List<Boolean>)
}
