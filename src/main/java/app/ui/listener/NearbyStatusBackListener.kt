/*
 * Click handler that leaves the nearby-status screen through the host activity's back-press
 * handling.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment

class NearbyStatusBackListener constructor(val fragment: NearbyStatusFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
