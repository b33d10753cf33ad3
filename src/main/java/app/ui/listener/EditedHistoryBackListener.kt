/*
 * Back arrow of the edited-history page; tapping it acts like the system back key.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment

/**
 * Delegates to the activity's back handling.
 */
class EditedHistoryBackListener(val fragment: EditedHistoryFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
