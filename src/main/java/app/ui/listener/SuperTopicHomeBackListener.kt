/*
 * Sends a click on the super topic home screen to the hosting activity as a back press.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicHomeBackListener(
    private val fragment: SuperTopicHomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
