/*
 * Handles a selection from WebViewActivity's list popup. By label, it copies mForwardUrl to the
 * clipboard as plain text, opens mForwardUrl in another app through ACTION_VIEW, or reloads the
 * page through AgentWeb's URL loader.
 */
package app.ui.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pelnerex.vepor.ui.activity.WebViewActivity
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class WebViewMenuListener(private val activity: WebViewActivity) :
    OnSelectListener {
    /**
     * item is matched against three ViewUtils.getString values; anything else is ignored.
     */
    override fun onSelect(position: Int, item: String) {
        when {
            (item == ViewUtils.getString(2131755210)) -> {
                val cmb =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData: ClipData =
                    ClipData.newPlainText(null, activity.mForwardUrl)
                // The ClipData copy constructor wraps the same single plain-text item; the clip
                // has no label.
                cmb.setPrimaryClip(ClipData(clipData))
            }
            (item == ViewUtils.getString(2131755698)) -> {
                val uri: Uri = Uri.parse(activity.mForwardUrl)
                // ACTION_VIEW leaves it to the system to choose which app handles the parsed URI.
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            (item == ViewUtils.getString(2131755771)) -> {
                activity.requireAgentWeb().urlLoader.reload()
            }
        }
    }
}
