/*
 * Click listener that makes the settings fragment's host activity run its back-press handling.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SettingFragment

class SettingBackListener(val fragment: SettingFragment) : View.OnClickListener {


    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
