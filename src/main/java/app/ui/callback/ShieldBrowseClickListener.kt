/*
 * Click listener that opens the shield browse screen's multi-choose popup through
 * showMultiChooseShieldPopup.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity

class ShieldBrowseClickListener(
    val activity : ShieldBrowseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showMultiChooseShieldPopup()
    }
}
