package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ext.asCenterInputConfirm
import com.pelnerex.vepor.ui.activity.AddGroupPopupListener
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import app.util.ViewUtils
import com.lxj.xpopup.XPopup

class GroupEditAddListener(private val activity: GroupEditActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        // Until the list has loaded (no group row, no fixed group's header row), a message is shown
        // instead of the confirm dialog.
        if (activity.adapter.data.isEmpty() && !activity.adapter.hasHeaderLayout()) {
            activity.showMessage(ViewUtils.getString(2131755612))
            return
        }
        // AddGroupPopupListener handles the confirmation.
        XPopup.Builder(activity).asCenterInputConfirm(
            ViewUtils.getString(2131755050),
            "",
            "",
            ViewUtils.getString(2131755051),
            false,
            AddGroupPopupListener(activity)
        ).show()

    }
}
