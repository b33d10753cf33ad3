/*
 * Forwards every click to the host activity's onBackPressed. requireActivity throws if the
 * fragment is detached.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SentLikeFragment

class SentLikeBackClick(private val fragment: SentLikeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
