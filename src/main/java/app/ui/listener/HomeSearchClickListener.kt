/*
 * Opens the search suggestion screen from the home fragment with an empty keyword and source 0,
 * with no transition animation.
 */
package app.ui.listener

import android.content.Intent
import android.view.View
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity
import com.pelnerex.vepor.ui.fragment.HomeFragment

class HomeSearchClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(fragment.requireContext(), SearchAllSuggestActivity::class.java)
        intent.putExtra("SEARCH_KEYWORD", "")
        intent.putExtra("ACTIVITY_SEARCH_SUGGEST_SOURCE", 0)
        fragment.startActivity(intent)
        // Passing 0 for both animations makes the new screen appear without a transition.
        fragment.requireActivity().overridePendingTransition(
            0,
            0
        )
    }

}
