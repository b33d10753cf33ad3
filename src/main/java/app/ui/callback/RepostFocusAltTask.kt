/*
 * Runnable that gives input focus to the repost screen's mInputEt editor without touching its
 * selection.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText

class RepostFocusAltTask(private val activity:RepostStatusActivity):Runnable {
    override fun run() {
        activity.findViewById<RichEditText>(R.id.mInputEt).requestFocus()
    }
}
