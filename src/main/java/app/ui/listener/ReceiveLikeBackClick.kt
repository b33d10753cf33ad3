/*
 * Passes any click to the host activity's onBackPressed. requireActivity throws if the fragment
 * has no activity.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.ReceiveLikeFragment

class ReceiveLikeBackClick(private val fragment: ReceiveLikeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
