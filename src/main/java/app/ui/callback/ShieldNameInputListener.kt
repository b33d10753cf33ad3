/*
 * Checks a typed shield name and, if it passes, adds it through the presenter and closes the input
 * popup. A failed check shows a toast and leaves the popup open.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import java.util.regex.Pattern
import com.hjq.toast.ToastUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ShieldNameInputListener(private val activity:ShieldBrowseActivity):OnInputConfirmListener {
    override fun onConfirm(v: String) {
        if (v.isBlank()){
            ToastUtils.show(2131755205)
            return
        }

        // Whatever is left after stripping the allowed characters makes the name invalid
        val p = Pattern.compile("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*")
        val m = p.matcher(v)
        // Example: "Ab-1" is stripped to nothing and passes, while "a@b" leaves "@" behind and
        // fails.
        if (m.replaceAll("").isNotEmpty()) {
            ToastUtils.show(2131755141)
            return
        }

        if (v.length > 16) {
            ToastUtils.show(2131755145)
            return
        }
        activity.lifecycleScope.launch { activity.presenter.addShield(v, "") }

        // ShieldAddMemberListener sets inputPopupView when it shows this popup.
        activity.inputPopupView?.dismiss()
    }
}
