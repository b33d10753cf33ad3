/*
 * Tab-strip listener that moves the activity's ViewPager to the selected tab and stores that
 * position in tabIndex. It then has the activity dispatch its unread state. Reselecting a tab does
 * nothing.
 */
package app.ui.callback

import androidx.viewpager.widget.ViewPager
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.AtMessageActivity

class AtMessagePagerListener(private val activity: AtMessageActivity) : com.example.commonlibrary.widget.tablayout.listener.OnTabSelectListener {
    override fun onTabSelect(position: Int, item: com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity?) {
        activity.findViewById<ViewPager>(R.id.mContentViewPager).currentItem = position
        activity.tabIndex = position
        activity.dispatchUnreadState()
    }

    override fun onTabReselect(position: Int, item: com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity?) {
    }
}
