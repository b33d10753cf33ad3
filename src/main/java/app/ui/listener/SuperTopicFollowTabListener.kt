package app.ui.listener

import androidx.viewpager.widget.ViewPager
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SuperTopicFollowFragment
import g.k.a.a.b.d.a
import g.k.a.a.b.d.b

class SuperTopicFollowTabListener(
    private val fragment: SuperTopicFollowFragment
) : b {
    /**
     * Tab index is used as the pager page index, so tab order must match page order.
     */
    override fun a(position: Int, tab: a?) {
        val viewPager = fragment.requireView().findViewById<ViewPager>(R.id.mContentViewPager)
        viewPager.currentItem = position
    }

    override fun b(position: Int, tab: a?) {
    }
}
