/*
 * The chosen entry is matched by its label against two string resources, not by its position. A
 * label that matches neither does nothing, and the content string is the only data passed on.
 */
package app.common

import android.app.Activity
import android.content.Intent
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * The status copy menu: the first entry copies the whole text to the clipboard, the second opens
 * it in FreedomCopyStatusActivity to copy a part.
 */
class CopyContentListener(private val activity: Activity, private val content: String) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        when (text) {
            // position is ignored, so the menu order can change, but each entry's text must stay
            // equal to these resources.
            ViewUtils.getString(2131755208) -> {
                ViewUtils.copyToClipboard(activity, content)
                ToastUtils.show(2131755917)
            }
            ViewUtils.getString(2131755209) -> {
                Intent(activity, FreedomCopyStatusActivity::class.java).apply {
                    putExtra("STATUS_ORIGINAL_TEXT", content)
                    activity.startActivity(this)
                }
            }
        }
    }
}
