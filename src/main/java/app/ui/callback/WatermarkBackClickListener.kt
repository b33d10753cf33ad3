/*
 * Sends a click on WatermarkActivity's back view to its onBackPressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.WatermarkActivity

class WatermarkBackClickListener(private val activity: WatermarkActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
