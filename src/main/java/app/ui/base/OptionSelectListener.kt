package app.ui.base

import android.content.Context
import android.content.Intent
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import g.m.a.a.l1.e
import g.p.b.m
import com.lxj.xpopup.interfaces.OnSelectListener

class OptionSelectListener(val context: Context, val originalText:String):OnSelectListener{
    override fun onSelect(i: Int, str: String?) {
        // Matches by label text, not by index i. Any other label does nothing.
        if (str == e.v2(R.string.copy_text)) {
            e.I0(context, originalText)
            m.a(2131755917)
        } else if(str == e.v2(R.string.copy_partially)){
            val intent = Intent(context, FreedomCopyStatusActivity::class.java)
            // The receiving activity must read this same key.
            intent.putExtra("STATUS_ORIGINAL_TEXT", originalText)
            context.startActivity(intent)
        }
    }
}
