/*
 * Click listener that sends a click to ShareScopeActivity.onBackPressed, as if the back key were
 * pressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.ShareScopeActivity

class ShareScopeBackListener(val activity: ShareScopeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        return activity.onBackPressed()
    }
}
