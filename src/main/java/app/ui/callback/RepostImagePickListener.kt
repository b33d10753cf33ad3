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
            creator.a_4.g = false
            creator.a_4.s = false
            creator.a_4.t = false
            creator.d(1)
            creator.e(1, 1)
            creator.a_4.h = true
            // On NameNotFoundException the stack trace is printed and an empty name is used
            // instead of failing.
            val packageName = try {
                activity.packageManager.getPackageInfo(activity.packageName, 0).packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
            // The fileprovider authority is the app's package name plus ".fileprovider".
            creator.a(g.t.e.a(true, "$packageName.fileprovider"))
            creator.g(0.6f)
            creator.f(4)
            creator.a_4.i = 0
            creator.a_4.n = 1
            creator.c(ImageLoaderImpl())
            // The copy is passed in, so activity.imagePaths is not the list the picker gets.
            creator.a_4.y = selectedPaths
            creator.a_4.w = ActivityBarSetup.primaryInstance
            creator.a_4.x = ActivityBarSetup.secondaryInstance
            // The creator is stored on the activity before b(26) is called, so it is already set
            // by then.
            activity.stateHolder = creator
            creator.b(26)
        } else {
            ToastUtils.show(2131755605)
        }
    }
}
