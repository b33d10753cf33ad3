/*
 * Handles the super topic page's popup menu by item position, not label: position 0 shows a toast,
 * 1 copies the page URL with a confirmation toast, and 2 opens the page in WebViewActivity.
 */
package app.ui.callback

import android.content.Intent
import android.os.Bundle
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import app.util.ViewUtils
import com.hjq.toast.ToastUtils

class SuperTopicMenuListener(private val activity: SuperTopicActivity) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(index: Int, text: String) {
        // Positions must match the order of the menu's items. When pageInfo is null, positions 1
        // and 2 do nothing, and any other position is ignored.
        when (index) {
            0 -> ToastUtils.show(2131755148)
            1 -> {
                val pageUrl = activity.pageInfo?.pageUrl
                if (pageUrl != null) {
                    ViewUtils.copyToClipboard(activity, pageUrl)
                    ToastUtils.show(ViewUtils.getString(2131755918))
                }
            }
            2 -> {
                val info = activity.pageInfo
                if (info != null) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("LOGIN_VERIFY_URL", info.pageUrl)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
