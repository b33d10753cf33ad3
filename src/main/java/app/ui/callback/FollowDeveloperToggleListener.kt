/*
 * Confirming the dialog flips the follow-developer check box on the login screen, so each
 * confirmation inverts its current state.
 */
package app.ui.callback

import androidx.appcompat.widget.AppCompatCheckBox
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class FollowDeveloperToggleListener(
    private val activity: LoginActivity
) : OnConfirmListener {
    override fun onConfirm() {
        val checkBox = activity.findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper)
        checkBox.isChecked = !checkBox.isChecked
    }
}
