/*
 * When run, moves input focus to NewStatusActivity's mInputEt RichEditText, looked up at run time.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText

class NewStatusFocusRunner(private val activity: NewStatusActivity) : Runnable {
    override fun run() {
        activity.findViewById<RichEditText>(R.id.mInputEt).requestFocus()
    }
}
