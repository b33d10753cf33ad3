/*
 * A tap acts as the system back press on the fragment's activity, so the back stack decides where
 * it leads.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.StatusSourceFragment

/**
 * Click handler that hands back navigation to the host activity.
 */
class StatusSourceBackListener constructor(val fragment: StatusSourceFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
