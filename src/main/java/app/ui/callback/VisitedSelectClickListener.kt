/*
 * Click handler for the visited-users title icon. One label leaves the screen. Any other label
 * ends edit mode, clears every row's choose and checked flags, and rebinds all rows.
 */
package app.ui.callback

import android.view.View
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import app.util.ViewUtils

class VisitedSelectClickListener(private val activity:VisitedUserActivity):View.OnClickListener {
    override fun onClick(v: View) {
        // The cast requires this listener to be attached only to an IconView.
        val key = (v as IconView).getText()
        if (key == ViewUtils.getString(2131755400)) {
            activity.onBackPressed()
            return
        }
        activity.isEditMode = false
        activity.updateEditModeUi()

            // With a header and 10 rows, the rebind below covers adapter positions 1 to 10.
            for (n in activity.adapter.data) {
                n.isInChooseMode = false
                n.isChecked = false
            }
            // The start shifts by 1 when hasHeaderLayout() is true. Payload 23 allows a partial rebind.
            activity.adapter.notifyItemRangeChanged(
                if (activity.adapter.hasHeaderLayout()) 1 else 0, activity.adapter.data.size, 23
            )
    }
}
