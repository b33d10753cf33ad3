package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ext.showItemChooseDialog
import com.pelnerex.vepor.ui.activity.FilterChooseListener
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import g.m.a.a.l1.e
import com.lxj.xpopup.XPopup

class VisitedFilterClickListener(private val activity:VisitedUserActivity):View.OnClickListener {
    override fun onClick(v: View) {
        // Filtering is refused while the list is in edit mode.
        if (activity.isEditMode) {
            g.p.b.m.a(2131755149)
            return
        }
        // The two labels go in a fixed order and are passed alongside visitedUserType. The clicked
        // view is handed to FilterChooseListener.
        val items: MutableList<String?> = ArrayList()
        items.add(e.v2(2131755974))
        items.add(e.v2(2131755086))

        XPopup.Builder(activity).showItemChooseDialog(
            null,
            items,
            activity.visitedUserType,
            false,
            FilterChooseListener(activity, v)
        ).show()
    }
}
