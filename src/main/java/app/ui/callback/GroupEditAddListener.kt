package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ext.showConfirmDialog
import com.pelnerex.vepor.ui.activity.AddGroupPopupListener
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import g.m.a.a.l1.e
import com.lxj.xpopup.XPopup

class GroupEditAddListener(private val activity: GroupEditActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        // With no groups in the adapter, a message is shown instead of the confirm dialog.
        if (activity.adapter.data.isEmpty()) {
            activity.showMessage(e.v2(2131755612))
            return
        }
        // AddGroupPopupListener handles the confirmation.
        XPopup.Builder(activity).showConfirmDialog(
            e.v2(2131755050),
            "",
            "",
            e.v2(2131755051),
            false,
            AddGroupPopupListener(activity)
        ).show()

    }
}
