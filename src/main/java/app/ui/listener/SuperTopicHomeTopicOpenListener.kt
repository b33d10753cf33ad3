/*
 * Opens SingleFragmentActivity with fragment type 11 from the super topic home screen, with
 * transition animations turned off.
 */
package app.ui.listener

import android.content.Intent
import android.view.View
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicHomeTopicOpenListener(
    private val fragment: SuperTopicHomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(fragment.requireContext(), SingleFragmentActivity::class.java)
        intent.putExtra("TYPE_SINGLE_FRAGMENT", 11)
        fragment.startActivity(intent)
        // Zero for both animation resources suppresses the transition.
        fragment.requireActivity().overridePendingTransition(0, 0)
    }
}
