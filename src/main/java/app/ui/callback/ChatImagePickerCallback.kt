package app.ui.callback

import android.content.pm.PackageManager
import app.ui.base.ImageLoaderImpl
import com.pelnerex.vepor.ui.activity.ChatActivity
import com.pelnerex.vepor.ui.activity.ChatCreateMatisse1
import com.matisse.MimeType
import java.util.EnumSet
import unnamed.ActivityBarSetupSecondary
import com.permissionx.guolindev.callback.RequestCallback
import com.hjq.toast.ToastUtils

class ChatImagePickerCallback(
    private val activity: ChatActivity
) : RequestCallback {
    /**
     * Without permission no picker is built and only a message is shown.
     */
    override fun onResult(granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (granted) {
            // Builds the picker for still image types and keeps it on the activity
            val creator = g.t.a(activity).a(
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
            creator.a.g = true
            creator.a.s = false
            creator.a.t = false
            creator.d(1)
            creator.e(1, 1)
            creator.a.h = true
            // A failed lookup is logged and does not stop the picker setup.
            val packageName = try {
                activity.packageManager.getPackageInfo(
                    activity.packageName,
                    0
                ).packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
            // The authority is the package name plus ".fileprovider", e.g. package "p" gives
            // "p.fileprovider".
            creator.a(g.t.e.a(true, "$packageName.fileprovider"))
            creator.g(0.6f)
            creator.f(4)
            creator.a.i = 0
            creator.a.n = 1
            creator.c(ImageLoaderImpl())
            creator.a.v = ChatCreateMatisse1
            creator.a.w = ActivityBarSetupSecondary.instance0
            creator.a.x = ActivityBarSetupSecondary.instance1
            // The activity keeps the creator, and it is stored before b(26) is called.
            activity.extra = creator
            creator.b(26)
        } else {
            ToastUtils.show(2131755605)
        }
    }
}
