// Cancel (0) and confirm (1) buttons of the share-to-contact popup CenterShareProfilePopupView.
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.pelnerex.vepor.R
import com.pelnerex.vepor.widget.CenterShareProfilePopupView

/**
 * Cancel only closes the popup. Confirm hands the note typed in mEnterText (possibly empty) to the
 * popup's inputConfirmListener first, then closes it.
 */
class ProfileButtonListener(private val index: Int, private val popup: CenterShareProfilePopupView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any index other than 1, not just 0, acts as cancel.
        if (index == 1) {
            // A missing mEnterText view or null text gives an empty note, so confirm never passes
            // null.
            val note = popup.findViewById<AppCompatEditText>(R.id.mEnterText)?.text?.toString() ?: ""
            // With no listener set, confirm only closes the popup, just like cancel.
            popup.inputConfirmListener?.onConfirm(note)
        }
        popup.dismiss()
    }
}
