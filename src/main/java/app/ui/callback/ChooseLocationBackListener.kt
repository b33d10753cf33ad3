/*
 * Click listener that sends any click on its view to ChooseNearbyLocationActivity.onBackPressed,
 * as if the back key were pressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.ChooseNearbyLocationActivity

class ChooseLocationBackListener(val activity : ChooseNearbyLocationActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        return activity.onBackPressed()
    }
}
