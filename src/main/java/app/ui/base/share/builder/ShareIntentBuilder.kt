/*
 * Collects share settings in plain properties, then build turns them into one ACTION_SEND intent
 * wrapped in a Share whose start launches it from the activity. Properties are read at build time
 * only.
 */
package app.ui.base.share.builder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Shares a text or one file ([uri]) of the given MIME [type]: straight to one activity when
 * [packageName] and [className] are set, otherwise through the system share sheet.
 */
class ShareIntentBuilder(private val activity: FragmentActivity) {
    var type: String? = null
    var text: String? = null
    var uri: Uri? = null
    var title: String? = null
    var chooserTitle: String? = null
    var packageName: String? = null
    var className: String? = null

    fun build(): Share {
        val intent = Intent(Intent.ACTION_SEND).setType(type)
        text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        title?.let { intent.putExtra(Intent.EXTRA_TITLE, it) }
        uri?.let {
            intent.putExtra(Intent.EXTRA_STREAM, it)
            // Lets the receiving app read a content URI it holds no permission of its own for.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val pkg = packageName
        val cls = className
        // Both names must be set for a direct launch; one alone falls back to the chooser.
        return Share(
            activity,
            if (pkg != null && cls != null) intent.setClassName(pkg, cls)
            else Intent.createChooser(intent, chooserTitle)
        )
    }

    class Share(private val activity: Activity, private val intent: Intent) {
        fun start() = activity.startActivity(intent)
    }
}
