/*
 * Handles the choice made in the add-shield menu by comparing the chosen label text with two
 * string resources. One label opens ContactUserChooseActivity for a result with request code 1.
 * The other opens a name-input popup that ShieldNameInputListener handles. Any other label does
 * nothing.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.ext.asCenterInputConfirm
import com.pelnerex.vepor.ui.activity.ContactUserChooseActivity
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import app.util.ViewUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

class ShieldAddMemberListener(private val activity:ShieldBrowseActivity):OnSelectListener {
    override fun onSelect(index: Int, v: String) {
        if (v== ViewUtils.getString(2131755054)){
            activity.startActivityForResult(Intent(activity, ContactUserChooseActivity::class.java).apply {
                putExtra("CONTACT_USER_TYPE", 1)
            }, 1)
            return
        }

        // The popup is stored on the activity so that the name listener can dismiss it after a
        // valid entry.
        if (v== ViewUtils.getString(2131755053)){
            //处理输入用户名

            XPopup.Builder(activity).asCenterInputConfirm(
                ViewUtils.getString(2131755045),
                "",
                "",
                ViewUtils.getString(2131755378),
                false,
                ShieldNameInputListener(activity)
            )
                .apply { activity.inputPopupView = this }
                .show()
        }
    }
}
