/*
 * Runnable that, when run, requests focus for RepostStatusActivity's mInputEt rich text field.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText

class RepostFocusRunnable(private val activity: RepostStatusActivity) : Runnable {
    override fun run() {
        activity.findViewById<RichEditText>(R.id.mInputEt).requestFocus()
    }
}
