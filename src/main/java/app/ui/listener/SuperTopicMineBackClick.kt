/*
 * Routes any click to the host activity's onBackPressed. requireActivity throws if the fragment is
 * no longer attached.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment

class SuperTopicMineBackClick(private val fragment: SuperTopicMineFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
