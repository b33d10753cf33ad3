/*
 * Acts once on the super topic header: after its first layout change, the header's measured height
 * sets the top margin of mLoadingScope.
 */
package app.ui.callback

import android.view.View
import android.widget.FrameLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import app.util.ViewUtils

/**
 * @desc 按超话页头部视图的高度设置加载视图的上边距
 *
 */
class SuperTopicLayoutListener(private val activity: SuperTopicActivity) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering first makes this run only once, so later header layout changes do not
        // reapply the margin.
        v.removeOnLayoutChangeListener(this)
        val layoutHeight = v.measuredHeight
        val loadingView = activity.findViewById<View>(R.id.mLoadingScope)
        (loadingView.layoutParams as FrameLayout.LayoutParams).apply {
            // The margin is the header height minus ViewUtils.dpToPx(45). A header shorter than that gives a
            // negative margin.
            topMargin = layoutHeight - ViewUtils.dpToPx(45)
            // Assigning the params back makes the view request a new layout; changing the fields
            // alone would not.
            loadingView.layoutParams = this
        }
    }
}
