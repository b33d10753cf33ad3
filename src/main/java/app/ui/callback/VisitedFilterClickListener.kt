/*
 * Opens the two-option filter popup for the visited-users screen, or shows a toast instead while
 * edit mode is on. The popup receives the activity's current visitedUserType and a
 * FilterChooseListener bound to the clicked view.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.activity.FilterChooseListener
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class VisitedFilterClickListener(private val activity:VisitedUserActivity):View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.isEditMode) {
            ToastUtils.show(2131755149)
            return
        }
        // The order of adding fixes each option's position in the popup.
        val items: MutableList<String> = ArrayList()
        items.add(ViewUtils.getString(2131755974))
        items.add(ViewUtils.getString(2131755086))

        XPopup.Builder(activity).asDownList(
            null,
            items,
            activity.visitedUserType,
            false,
            FilterChooseListener(activity, v)
        ).show()
    }
}
