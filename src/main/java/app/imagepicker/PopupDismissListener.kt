package app.imagepicker

import android.view.View
import com.pelnerex.vepor.widget.ShareBottomPopup

class PopupDismissListener(val popup: ShareBottomPopup) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignores which view was clicked and always forwards to popup.dismiss().
        popup.dismiss()
    }
}
