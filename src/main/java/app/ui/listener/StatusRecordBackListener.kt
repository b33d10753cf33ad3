/*
 * Click handler that gives a view back-navigation on the status record screen, through the host
 * activity.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.StatusRecordFragment

class StatusRecordBackListener(private val fragment: StatusRecordFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
