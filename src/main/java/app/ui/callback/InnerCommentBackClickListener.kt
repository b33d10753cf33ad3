/*
 * Routes a click on the inner comment screen's back view to the activity's onBackPressed, so it
 * acts like the system back action.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity

class InnerCommentBackClickListener(private val activity: InnerCommentDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
