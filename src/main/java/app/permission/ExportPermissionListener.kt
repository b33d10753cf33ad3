package app.permission

import androidx.fragment.app.FragmentActivity
import app.download.downloadImage
import com.pelnerex.vepor.R
import g.m.a.a.l1.e
import g.p.b.m
import com.lxj.xpopup.interfaces.OnSelectListener

class ExportPermissionListener(
    val activity: FragmentActivity,
    val url: String
) :
    OnSelectListener {

    /**
     * Picks the action by comparing the chosen text with localized strings; any other text does
     * nothing.
     */
    override fun onSelect(index: Int, text: String?) {
        if (text == e.v2(R.string.save_video)) {
            val builder = g.u.a.a(activity).a("android.permission.WRITE_EXTERNAL_STORAGE")
            // Sets which rationale is shown if the user must grant access in settings.
            builder.n = SettingsForwardAction.exportForward
            builder.e { allGranted, _, _ ->
                if (allGranted) {
                    e.o2(activity, url)
                } else {
                    m.a(R.string.file_permission_hint)
                }
            }
        } else if (text == e.v2(R.string.save_image)) {
            val builder = g.u.a.a(activity).a("android.permission.WRITE_EXTERNAL_STORAGE")
            builder.n = SettingsForwardAction.imageForward
            builder.e { allGranted, _, _ ->
                if (allGranted) {
                    downloadImage(
                        activity,
                        url,
                        url.substringBeforeLast("/").substringBefore("?"),
                        ""
                    )
                } else {
                    m.a(R.string.save_image_hint)
                }
            }
        }
    }
}
