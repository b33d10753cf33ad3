/*
 * Click handler that leaves the display settings screen by running the host activity's back-press
 * handling.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.DisplaySettingFragment

class DisplaySettingBackListener constructor(val fragment: DisplaySettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
