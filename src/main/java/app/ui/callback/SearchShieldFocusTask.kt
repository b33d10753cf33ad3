package app.ui.callback

import androidx.appcompat.widget.AppCompatEditText
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.SearchShieldActivity
import app.util.ViewUtils

class SearchShieldFocusTask(private val activity: SearchShieldActivity) : Runnable {
    override fun run() {
        activity.findViewById<AppCompatEditText>(R.id.mSearchEt).requestFocus()
        // Focus is requested before ViewUtils.showSoftInput is called with the activity, so keep this order.
        ViewUtils.showSoftInput(activity)
    }
}
