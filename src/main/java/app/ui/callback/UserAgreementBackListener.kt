package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.UserAgreementActivity

/**
 * Sends the click through the activity's normal back handling, the same as the system back key.
 */
class UserAgreementBackListener(private val activity:UserAgreementActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
