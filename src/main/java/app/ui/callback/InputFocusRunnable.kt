/*
 * Gives focus to the new status screen's input field when run, leaving its text and selection as
 * they are.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText

class InputFocusRunnable(
    private val activity: NewStatusActivity
) : Runnable {
    override fun run() {
        activity.findViewById<RichEditText>(R.id.mInputEt).requestFocus()
    }
}
