// Callback of the popups that confirm a set of checked options (shield kinds, filter kinds).
package app.core.main.widget.popup

import android.view.View

/** Told the popup that was confirmed and the checked state of each of its rows, in row order. */
interface OnShieldUserConfirmListener {
    /**
     * shieldStateList holds one Boolean per row, so index i gives the state of row i.
     */
    fun onConfirm(shieldPopupView: View, shieldStateList: List<Boolean>)
}
