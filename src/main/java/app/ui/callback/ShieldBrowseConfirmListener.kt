/*
 * On confirm, opens the system document picker for a directory tree with
 * ACTION_OPEN_DOCUMENT_TREE. The chosen tree comes back to the activity's onActivityResult under
 * exportRequestCode.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class ShieldBrowseConfirmListener(private val activity: ShieldBrowseActivity) :
    OnConfirmListener {
    override fun onConfirm() {
        activity.startActivityForResult(
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
            activity.exportRequestCode
        )
    }
}
