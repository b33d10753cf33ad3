/*
 * Click handler that sends a view tap to the group edit screen's onBackPressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.GroupEditActivity

class GroupEditBackListener(private val activity:GroupEditActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
