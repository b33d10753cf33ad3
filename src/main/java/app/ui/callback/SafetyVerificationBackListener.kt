/*
 * A click on the bound view hands control to the safety verification screen's back-press handling.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.SafetyVerificationActivity

class SafetyVerificationBackListener(
    private val activity: SafetyVerificationActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
