/*
 * On confirm, opens the system folder picker. The result is tagged with the fragment's video
 * request code when mode is 0, and with its image request code for any other mode.
 */
package app.ui.listener

import android.content.Intent
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment

class BrowseOpenTreeConfirm(private val fragment: BrowseSettingFragment, private val mode: Int) : com.lxj.xpopup.interfaces.OnConfirmListener {
    override fun onConfirm() {
        if (mode == 0) {
            fragment.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), fragment.videoPickRequestCode)
        } else {
            fragment.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), fragment.imagePickRequestCode)
        }
    }
}
