/*
 * Opens LoginActivity from the held activity, with FIRST_LOGIN set to false, when the popup is
 * confirmed.
 */
package app.mvp.base

import android.content.Intent
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class LoginRedirectAction(val activity: BaseActivity) : OnConfirmListener {

    override fun onConfirm() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("FIRST_LOGIN", false)
        activity.startActivity(intent)
    }
}
