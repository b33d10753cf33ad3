/*
 * Handles the save choice in a media popup. Each branch asks PermissionX for
 * WRITE_EXTERNAL_STORAGE and, once it is granted, downloads the url as a video or as an image;
 * when it is denied, a toast is shown instead.
 */
package app.permission

import androidx.fragment.app.FragmentActivity
import app.download.downloadImage
import com.pelnerex.vepor.R
import app.download.downloadVideo
import com.hjq.toast.ToastUtils
import com.permissionx.guolindev.PermissionX
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class ExportPermissionListener(
    val activity: FragmentActivity,
    val url: String
) :
    OnSelectListener {

    override fun onSelect(index: Int, text: String?) {
        if (text == ViewUtils.getString(R.string.save_video)) {
            val builder = PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE")
            // Each branch sets the shared SettingsForwardAction for its kind, and that action
            // picks the dialog text shown when PermissionX forwards the user to settings.
            builder.forwardToSettingsCallback = SettingsForwardAction.exportForward
            builder.request { allGranted, _, _ ->
                if (allGranted) {
                    downloadVideo(activity, url)
                } else {
                    ToastUtils.show(R.string.file_permission_hint)
                }
            }
        } else if (text == ViewUtils.getString(R.string.save_image)) {
            val builder = PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE")
            builder.forwardToSettingsCallback = SettingsForwardAction.imageForward
            builder.request { allGranted, _, _ ->
                if (allGranted) {
                    downloadImage(
                        activity,
                        url,
                        url.substringAfterLast("/").substringBefore("?"),
                        ""
                    )
                } else {
                    ToastUtils.show(R.string.save_image_hint)
                }
            }
        }
    }
}
