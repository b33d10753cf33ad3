// Click on the search button of the super topic timeline: opens the search screen.
package app.vepor.core.ui.listener

import android.content.Intent
import android.view.View
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment

class SuperTopicTopicOpenListener(private val fragment: SuperTopicHomeFragment) : View.OnClickListener {
    /**
     * Opens the search suggestions with an empty keyword, without a switch animation, as the home
     * timeline's search button does.
     */
    override fun onClick(v: View?) {
        val intent = Intent(fragment.requireContext(), SearchAllSuggestActivity::class.java)
        intent.putExtra("SEARCH_KEYWORD", "")
        intent.putExtra("ACTIVITY_SEARCH_SUGGEST_SOURCE", 0)
        fragment.startActivity(intent)
        fragment.requireActivity().overridePendingTransition(0, 0)
    }
}
