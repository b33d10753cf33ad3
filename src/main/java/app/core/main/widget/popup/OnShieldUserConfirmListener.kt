// Callback of the shield-user popups: which kinds of shielding the user confirmed.
package app.core.main.widget.popup

import android.view.View

interface OnShieldUserConfirmListener {
    /**
     * Called on confirm with the popup and one flag per option, in the popup's order (status,
     * interaction, follow for the shield-user popup).
     */
    fun onConfirm(shieldPopupView: View, shieldStateList: List<Boolean>)
}
