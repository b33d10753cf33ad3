package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import g.s.b.e.c

/**
 * On confirm, asks the user to pick a directory tree; the result returns under exportRequestCode.
 */
class ShieldBrowseConfirmListener(private val activity: ShieldBrowseActivity) :
    c {
    override fun onConfirm() {
        activity.startActivityForResult(
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
            activity.exportRequestCode
        )
    }
}
