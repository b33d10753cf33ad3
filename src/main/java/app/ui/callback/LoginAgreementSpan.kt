/*
 * Clickable span for the login screen that passes appThemeColor to ClickableLinkSpan. Tapping it
 * opens UserAgreementActivity. onLinkClick is left empty, so only onClick reacts.
 */
package app.ui.callback

import android.content.Intent
import android.view.View
import androidx.annotation.ColorInt
import app.comment.text.ClickableLinkSpan
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.ui.activity.UserAgreementActivity

class LoginAgreementSpan(
        private val activity: LoginActivity,
        @ColorInt appThemeColor: Int
) : ClickableLinkSpan(appThemeColor) {

    override fun onClick(widget: View) {
        activity.startActivity(Intent(activity, UserAgreementActivity::class.java))
    }

    override fun onLinkClick(view: View) {
    }
}
