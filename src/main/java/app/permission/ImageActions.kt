// What a long press on a viewed picture offers: saving it, after the storage permission.
package app.permission

import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList

/** Offers to save the picture at [url]; ExportPermissionListener asks for storage and saves it. */
fun showImageActions(activity: FragmentActivity, url: String) {
    // The list has one entry, so a pick always reports position 0 to ExportPermissionListener,
    // which holds the activity and url from here on.
    XPopup.Builder(activity)
        .asDownList(
            contentList = listOf(ViewUtils.getString(R.string.save_image)),
            selectListener = ExportPermissionListener(activity, url)
        )
        .show()
}
