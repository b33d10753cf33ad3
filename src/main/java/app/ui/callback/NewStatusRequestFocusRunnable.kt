package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText

/**
 * Posted task that moves focus to the status input.
 */
class NewStatusRequestFocusRunnable(val activity : NewStatusActivity) : Runnable {
    override fun run() {
        (activity.findCachedViewById(R.id.mInputEt) as RichEditText).requestFocus()
    }
}
