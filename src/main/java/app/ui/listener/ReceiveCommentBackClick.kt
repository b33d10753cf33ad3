/*
 * Sends any click to the host activity's onBackPressed. requireActivity throws once the fragment
 * is detached.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment

class ReceiveCommentBackClick(private val fragment: ReceiveCommentFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
