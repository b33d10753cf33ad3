/*
 * Handles a choice from an XPopup list by comparing the chosen label with string resources: copy
 * puts the whole text on the clipboard and shows a toast, partial copy opens
 * FreedomCopyStatusActivity.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class OptionSelectListener(val context: Context, val originalText:String):OnSelectListener{
    /**
     * Any other label, or a null one, does nothing, and the index i is never used.
     */
    override fun onSelect(i: Int, str: String?) {
        if (str == ViewUtils.getString(R.string.copy_text)) {
            ViewUtils.copyToClipboard(context, originalText)
            ToastUtils.show(2131755917)
        } else if(str == ViewUtils.getString(R.string.copy_partially)){
            val intent = Intent(context, FreedomCopyStatusActivity::class.java)
            intent.putExtra("STATUS_ORIGINAL_TEXT", originalText)
            context.startActivity(intent)
        }
    }
}
