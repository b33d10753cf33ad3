/*
 * Click handler that sends a view tap to the member-choose screen's onBackPressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.GroupOutMemberChooseActivity

class GroupOutBackListener(private val activity:GroupOutMemberChooseActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
