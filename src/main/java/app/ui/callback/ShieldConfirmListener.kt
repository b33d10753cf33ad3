/*
 * On confirm, launches presenter.removeAllShield(0) in the activity's lifecycleScope, so the
 * coroutine is cancelled if that lifecycle is destroyed first.
 */
package app.ui.callback

import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.lxj.xpopup.interfaces.OnConfirmListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ShieldConfirmListener(private val activity:ShieldBrowseActivity):OnConfirmListener {
    override fun onConfirm() {
        activity.lifecycleScope.launch { activity.presenter.removeAllShield(0) }
    }
}
