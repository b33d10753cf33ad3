/*
 * Focuses the search field on the suggest screen and then asks ViewUtils to show the soft
 * keyboard. The field therefore holds focus first.
 */
package app.ui.callback

import androidx.appcompat.widget.AppCompatEditText
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity

class SearchAllSuggestFocusRunnable(
    private val activity: SearchAllSuggestActivity
) : Runnable {
    override fun run() {
        activity.findViewById<AppCompatEditText>(R.id.mSearchEt).requestFocus()
        ViewUtils.showSoftInput(activity)
    }
}
