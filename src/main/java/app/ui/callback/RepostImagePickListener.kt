/*
 * Result handler for a PermissionX permission request on RepostStatusActivity. When permission is
 * granted, it configures a Matisse picker for the listed image formats with camera capture and
 * launches it with request code 26. The foreverDenied and nextTimeDenied lists are never read. The
 * picker's previous selection comes from activity.imagePaths, and the configured creator is kept
 * in activity.stateHolder.
 */
package app.ui.callback

import android.content.pm.PackageManager
import app.ui.base.ImageLoaderImpl
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.matisse.MimeType
import com.hjq.toast.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback
import java.util.ArrayList
import java.util.EnumSet
import unnamed.ActivityBarSetup

class RepostImagePickListener(private val activity: RepostStatusActivity) : RequestCallback {
    override fun onResult(
        granted: Boolean,
        foreverDeniedList: List<String>,
        nextTimeDeniedList: List<String>
    ) {
        // When permission is denied, only ToastUtils.show(2131755605) runs; the picker is never built.
        if (granted) {
            // The picker gets its own copy of the already selected paths
            val selectedPaths = ArrayList<String>()
            selectedPaths.addAll(activity.imagePaths)
            val creator = com.matisse.Matisse.from(activity).choose(
                EnumSet.of(
                    MimeType.JPEG,
                    MimeType.JPG,
                    MimeType.PNG,
                    MimeType.GIF,
                    MimeType.BMP,
                    MimeType.WEBP
                ),
                true
            )
            creator.selectionSpec.countable = false
            creator.selectionSpec.s = false
            creator.selectionSpec.t = false
            // maxSelectable(1) together with maxSelectablePerMediaType(1, 1) caps the pick at a
            // single item.
            creator.maxSelectable(1)
            creator.maxSelectablePerMediaType(1, 1)
            creator.selectionSpec.capture = true
            val packageName = try {
                activity.packageManager.getPackageInfo(activity.packageName, 0).packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
            // Camera captures go through a FileProvider whose authority is the package name plus
            // ".fileprovider". That authority has to match the provider declared for the app, or
            // the capture cannot be shared.
            creator.captureStrategy(com.matisse.entity.CaptureStrategy(true, "$packageName.fileprovider"))
            // Sets the picker grid: thumbnails scaled to 0.6 and laid out in four columns.
            creator.thumbnailScale(0.6f)
            creator.spanCount(4)
            creator.selectionSpec.i = 0
            creator.selectionSpec.n = 1
            creator.imageEngine(ImageLoaderImpl())
            creator.selectionSpec.lastChoosePicturesIdOrUri = selectedPaths
            creator.selectionSpec.statusBarFuture = ActivityBarSetup.primaryInstance
            creator.selectionSpec.x = ActivityBarSetup.secondaryInstance
            // The creator is stored on the activity before forResult(26) is called, so it is already set
            // by then.
            activity.stateHolder = creator
            creator.forResult(26)
        } else {
            ToastUtils.show(2131755605)
        }
    }
}
