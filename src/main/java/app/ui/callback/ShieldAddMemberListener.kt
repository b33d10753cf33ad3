package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.ext.asCenterInputConfirm
import com.pelnerex.vepor.ui.activity.ContactUserChooseActivity
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import app.util.ViewUtils
import g.s.b.a.a_2
import g.s.b.e.f

class ShieldAddMemberListener(private val activity:ShieldBrowseActivity):f {
    override fun a(index: Int, v: String) {
        // This option opens ContactUserChooseActivity with type 1, and the result returns under
        // request code 1.
        if (v== ViewUtils.getString(2131755054)){
            activity.startActivityForResult(Intent(activity, ContactUserChooseActivity::class.java).apply {
                putExtra("CONTACT_USER_TYPE", 1)
            }, 1)
            return
        }

        // Any other label does nothing.
        if (v== ViewUtils.getString(2131755053)){
            //处理输入用户名

            a_2(activity).asCenterInputConfirm(
                ViewUtils.getString(2131755045),
                "",
                "",
                ViewUtils.getString(2131755378),
                false,
                ShieldNameInputListener(activity)
            )
                .apply { activity.inputPopupView = this }
                .n()
        }
    }
}
