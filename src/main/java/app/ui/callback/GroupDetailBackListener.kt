/*
 * Click listener that sends a click to GroupDetailActivity.onBackPressed, as if the back key were
 * pressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.GroupDetailActivity

class GroupDetailBackListener(
    val activity : GroupDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        return activity.onBackPressed()
    }
}
