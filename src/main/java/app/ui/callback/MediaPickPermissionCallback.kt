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

    /**
     * The picker opens only if every requested permission was granted. Any denial shows a message
     * instead.
     */
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted) {
            activity.run {

                // This is a new list filled from imagePaths, so the picker does not hold
                // imagePaths itself.
                val list = ArrayList<String>().apply {
                    addAll(imagePaths)
                }
                val creator = g.t.a(this).a(EnumSet.of(MimeType.JPEG, MimeType.JPG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP), true)
                creator.a_4.g = false
                creator.a_4.s = false
                creator.a_4.t = false
                creator.d(1)
                creator.a_4.h = true
                // Only this app's own package name is read. The file provider authority is
                // "<package>.fileprovider".
                val providerPackage = try {
                    packageManager.getPackageInfo(packageName, 0).packageName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
                creator.a(g.t.e.a(true, "$providerPackage.fileprovider"))
                creator.g(0.6f)
                creator.f(4)
                creator.a_4.i = 0
                creator.a_4.n = 1
                creator.c(ImageLoaderImpl())
                creator.a_4.y = list
                creator.a_4.w = ActivityBarSetupTertiary.selectCallback
                creator.a_4.x = ActivityBarSetupTertiary.checkCallback
                // The creator is kept on the activity before the picker is started.
                matisse = creator
                creator.b(26)
            }
        } else {
            ToastUtils.show(2131755605)
        }
    }
}
