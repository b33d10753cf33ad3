/*
 * Permission callback for the comment screen. When every requested permission is granted, it
 * configures a Matisse picker limited to common image types, one selection and camera capture. It
 * then launches the picker with request code 26. If any permission is denied, it only shows a
 * toast.
 */
package app.ui.callback

import android.content.pm.PackageManager
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.matisse.MimeType
import app.ui.base.ImageLoaderImpl
import unnamed.ActivityBarSetupTertiary
import java.util.ArrayList
import java.util.EnumSet
import com.permissionx.guolindev.callback.RequestCallback
import com.hjq.toast.ToastUtils

class MediaPickPermissionCallback(private val activity: PostCommentActivity) : RequestCallback {

    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted) {
            activity.run {

                // This is a fresh copy of the activity's imagePaths. It is handed to the picker
                // below as the previously chosen items.
                val list = ArrayList<String>().apply {
                    addAll(imagePaths)
                }
                val creator = com.matisse.Matisse.from(this).choose(EnumSet.of(MimeType.JPEG, MimeType.JPG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP), true)
                creator.selectionSpec.countable = false
                creator.selectionSpec.s = false
                creator.selectionSpec.t = false
                // At most one image can be picked at a time.
                creator.maxSelectable(1)
                creator.selectionSpec.capture = true
                // The capture FileProvider authority is "<package>.fileprovider", built from the
                // activity's own package name. If the lookup throws NameNotFoundException, the
                // trace is printed and the package part is left empty.
                val providerPackage = try {
                    packageManager.getPackageInfo(packageName, 0).packageName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
                creator.captureStrategy(com.matisse.entity.CaptureStrategy(true, "$providerPackage.fileprovider"))
                // Thumbnails are drawn at 0.6 scale in a four-column grid.
                creator.thumbnailScale(0.6f)
                creator.spanCount(4)
                creator.selectionSpec.i = 0
                creator.selectionSpec.n = 1
                creator.imageEngine(ImageLoaderImpl())
                creator.selectionSpec.lastChoosePicturesIdOrUri = list
                creator.selectionSpec.statusBarFuture = ActivityBarSetupTertiary.selectCallback
                creator.selectionSpec.x = ActivityBarSetupTertiary.checkCallback
                // The configured creator is stored on the activity before the picker is launched.
                matisse = creator
                creator.forResult(26)
            }
        } else {
            ToastUtils.show(2131755605)
        }
    }
}
