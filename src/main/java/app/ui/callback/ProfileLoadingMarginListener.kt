/*
 * One-shot layout listener that places mLoadingScope below the laid-out view by setting its top
 * margin from that view's measured height.
 */
package app.ui.callback

import android.view.View
import android.widget.FrameLayout
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.ProfileActivity

class ProfileLoadingMarginListener(
    val activity : ProfileActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)
        val offset = view.measuredHeight
        val mLoadingScope = activity.findCachedViewById(R.id.mLoadingScope)
        val layoutParams = mLoadingScope.layoutParams as FrameLayout.LayoutParams
        // Example: a measured height of 600 px with dp2px(45) returning 135 gives a top margin of
        // 465. Reassigning layoutParams applies the change.
        layoutParams.topMargin = offset - ViewUtils.dp2px(45)
        mLoadingScope.layoutParams = layoutParams
    }
}
