/*
 * Click listener that sends a click straight to the draft box activity's back-press handling.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.DraftBoxActivity

class DraftBoxBackListener(
    val activity : DraftBoxActivity
) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onBackPressed()
}
