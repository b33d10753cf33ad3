/*
 * Right-aligns the third tab of the status detail TabLayout. It gives that tab a left margin equal
 * to the screen width left over after the first three tabs.
 */
package app.ui.callback

import android.widget.LinearLayout
import app.util.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.StatusDetailActivity

class DetailTabMarginRunnable(
    private val activity: StatusDetailActivity
) : Runnable {
    override fun run() {
        // Assumes the TabLayout's first child is a LinearLayout strip holding at least three tab
        // views, or the casts throw. The widths must already be measured, since unmeasured views
        // report 0.
        val tabLayout = activity.findViewById<TabLayout>(R.id.mDetailStatusTabNav)
        val tabStrip = tabLayout.getChildAt(0) as LinearLayout
        val statusTab = tabStrip.getChildAt(0) as LinearLayout
        val photoTab = tabStrip.getChildAt(1) as LinearLayout
        val likeTab = tabStrip.getChildAt(2) as LinearLayout
        // Pushes the third tab against the right edge of the screen
        val margin = ViewUtils.getScreenWidth(activity) - statusTab.measuredWidth -
                photoTab.measuredWidth - likeTab.measuredWidth
        // For a 1080 px screen and tabs of 300, 250 and 200 px, the margin is 330. Tabs wider than
        // the screen give a negative margin.
        val params = likeTab.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = margin
        likeTab.layoutParams = params
    }
}
