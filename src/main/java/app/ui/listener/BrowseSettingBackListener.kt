/*
 * Makes a click on the browse settings screen act as the back key of the hosting activity.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment

class BrowseSettingBackListener(
    private val fragment: BrowseSettingFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
