/*
 * A click on the bound view sends the message login screen through its back-press handling.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.MessageLoginActivity

class MessageLoginBackListener(
    private val activity: MessageLoginActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
