/*
 * Runs after the permission request. When granted is true, it builds a single-image Matisse picker
 * with camera capture and launches it for request code 26. Otherwise it only shows a toast from a
 * string resource.
 */
package app.ui.callback

import android.content.pm.PackageManager
import app.ui.base.ImageLoaderImpl
import com.pelnerex.vepor.ui.activity.ChatActivity
import com.pelnerex.vepor.ui.activity.MatisseDialogCallback
import com.matisse.MimeType
import java.util.EnumSet
import unnamed.ActivityBarSetupSecondary
import com.permissionx.guolindev.callback.RequestCallback
import com.hjq.toast.ToastUtils

class ChatImagePickerCallback(
    private val activity: ChatActivity<*>
) : RequestCallback {
    override fun onResult(granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (granted) {
            // Builds the picker for still image types and keeps it on the activity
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
            creator.selectionSpec.countable = true
            creator.selectionSpec.s = false
            creator.selectionSpec.t = false
            // Selection is capped at one item overall and one per media type, so the picker
            // returns a single image.
            creator.maxSelectable(1)
            creator.maxSelectablePerMediaType(1, 1)
            creator.selectionSpec.capture = true
            // The package name is read back from PackageManager to build the capture FileProvider
            // authority. On NameNotFoundException the stack trace is printed and a fallback name
            // is used, so the picker still opens.
            val packageName = try {
                activity.packageManager.getPackageInfo(
                    activity.packageName,
                    0
                ).packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
            // The authority is the package name plus .fileprovider, and it must match a provider
            // declared for the app for camera capture to get a file URI.
            creator.captureStrategy(com.matisse.entity.CaptureStrategy(true, "$packageName.fileprovider"))
            // Thumbnails are scaled to 60 percent of their size and shown in a four-column grid.
            creator.thumbnailScale(0.6f)
            creator.spanCount(4)
            creator.selectionSpec.i = 0
            creator.selectionSpec.n = 1
            creator.imageEngine(ImageLoaderImpl())
            creator.selectionSpec.noticeConsumer = MatisseDialogCallback
            creator.selectionSpec.statusBarFuture = ActivityBarSetupSecondary.instance0
            creator.selectionSpec.x = ActivityBarSetupSecondary.instance1
            // The activity keeps the creator, and it is stored before forResult(26) is called.
            activity.extra = creator
            creator.forResult(26)
        } else {
            // On the denied path no picker is built and nothing is stored on the activity.
            ToastUtils.show(2131755605)
        }
    }
}
