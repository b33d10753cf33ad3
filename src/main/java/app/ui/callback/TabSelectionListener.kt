// Tab listener of the paged screens (profile, search results, super topic) whose pages play videos.
package app.ui.callback

import cn.jzvd.Jzvd
import com.google.android.material.tabs.TabLayout

/**
 * Moving to another tab stops the video the page left behind, unless it plays in the small
 * floating window (screen 3), which outlives its page as it does in the status lists.
 */
open class TabSelectionListener : TabLayout.OnTabSelectedListener {
    /**
     * Empty, so subclasses override only the callbacks they need.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // With no player active there is nothing to stop.
        val current = Jzvd.CURRENT_JZVD ?: return
        if (current.screen != 3) {
            // Stops every player, not only the one on the page left.
            Jzvd.releaseAllVideos()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}

/** The profile screen's tabs. */
typealias ProfileTabSelectedListener = TabSelectionListener
