/*
 * Keeps the view pager of the super topic follow screen in step with its tab bar: selecting tab n
 * shows page n, while reselecting the current tab does nothing.
 */
package app.ui.listener

import androidx.viewpager.widget.ViewPager
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SuperTopicFollowFragment
import com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity
import com.example.commonlibrary.widget.tablayout.listener.OnTabSelectListener

class SuperTopicFollowTabListener(
    private val fragment: SuperTopicFollowFragment
) : OnTabSelectListener {
    override fun onTabSelect(position: Int, tab: CustomTabEntity?) {
        // The pager is looked up on each selection, so the fragment's view must exist.
        val viewPager = fragment.requireView().findViewById<ViewPager>(R.id.mContentViewPager)
        viewPager.currentItem = position
    }

    override fun onTabReselect(position: Int, tab: CustomTabEntity?) {
    }
}
