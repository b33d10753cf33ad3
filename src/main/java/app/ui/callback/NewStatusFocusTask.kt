/*
 * Requests focus on NewStatusActivity's mInputEt RichEditText; the view lookup happens when run,
 * not at construction.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText

class NewStatusFocusTask(private val activity: NewStatusActivity) : Runnable {
    override fun run() {
        activity.findViewById<RichEditText>(R.id.mInputEt).requestFocus()
    }
}
