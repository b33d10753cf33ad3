/*
 * Click handler that leaves the comment screen by running the host activity's back-press handling.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.MineCommentFragment

class MineCommentBackListener constructor(val fragment: MineCommentFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
