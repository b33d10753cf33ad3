/*
 * Click handler that gives a view back-navigation on the search card list screen, through the host
 * activity.
 */
package app.ui.listener

import android.view.View
import com.pelnerex.vepor.ui.fragment.SearchCardListFragment

class SearchCardBackListener(private val fragment: SearchCardListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
