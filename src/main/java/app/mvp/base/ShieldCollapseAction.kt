/*
 * On confirm, opens ShieldBrowseActivity from the given status fragment with
 * SETTING_COLLAPSE_SCOPE set to true.
 */
package app.mvp.base

import android.content.Intent
import com.pelnerex.vepor.base.BaseStatusFragment
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class ShieldCollapseAction(val fragment: BaseStatusFragment<*>) : OnConfirmListener {

    override fun onConfirm() {
        val intent = Intent(fragment.requireContext(), ShieldBrowseActivity::class.java)
        intent.putExtra("SETTING_COLLAPSE_SCOPE", true)
        fragment.startActivity(intent)
    }
}
