package app.ui.callback

import androidx.viewpager.widget.ViewPager
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.AtMessageActivity

class AtMessagePagerListener(private val activity: AtMessageActivity) : g.k.a.a.b.d.b {
    /**
     * Keeps the pager page, the stored tab index and the unread state in step with the chosen tab.
     */
    override fun a(position: Int, item: g.k.a.a.b.d.a?) {
        activity.findViewById<ViewPager>(R.id.mContentViewPager).currentItem = position
        activity.tabIndex = position
        activity.dispatchUnreadState()
    }

    override fun b(position: Int, item: g.k.a.a.b.d.a?) {
    }
}
