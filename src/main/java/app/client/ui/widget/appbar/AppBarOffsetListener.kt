/*
 * Records each app bar offset in the shared behavior and tells the behavior's listener only when
 * the collapsed state flips. When a fling fully collapses the bar, the fling distance the bar did
 * not use is handed to the header image pager as a velocity.
 */
package app.client.ui.widget.appbar

import com.google.android.material.appbar.AppBarLayout
import com.pelnerex.vepor.view.appbar.AppbarLayoutBehavior
import kotlin.math.abs

class AppBarOffsetListener(
  private val behavior: AppbarLayoutBehavior,
  private val layout: AppBarLayout
) : AppBarLayout.OnOffsetChangedListener {
  override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
    val lastOffset = behavior.mCurrentOffset
    behavior.mCurrentOffset = verticalOffset
    behavior.mTotalScrollRange = this.layout.totalScrollRange
    val now = -behavior.mTotalScrollRange == verticalOffset
    behavior.mOnStateChangeListener?.let {
      if (now != behavior.isCollapse) {
        behavior.isCollapse = now
        it.onOffsetChange(behavior.isCollapse)
      }
    }
    if (-behavior.mTotalScrollRange == verticalOffset
      && abs(behavior.mLastVelocityY) > 0
      && abs(behavior.mLastVelocityY) > behavior.mTouchSlop
    ) {
      // Example: the offset moves from -300 to -400 while the predicted fling is 250 px, so 100 px
      // were used here and 150 px are converted back to a velocity.
      val value =
        abs(verticalOffset) - abs(lastOffset)
      val (dis, _) = behavior.mFlingPhysics.getSplineFlingDistance(
        behavior.mLastVelocityY.toInt()
      )
      // Clearing the velocity means one fling is handed off at most once.
      behavior.mLastVelocityY = 0f
      //滑动距离 过短可认为是滑动不充分
      if (dis - value > 0) {
        behavior.mHeaderImagePager?.onScrollAway(
          abs(behavior.mFlingPhysics.getVelocityByDistance((dis - value)).toInt())
        )
      }
    }
  }

}
