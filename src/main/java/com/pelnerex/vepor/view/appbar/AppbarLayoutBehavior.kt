// AppBarLayout behavior that tells when the bar collapses and hands the rest of a fling to the header.
package com.pelnerex.vepor.view.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.client.ui.widget.appbar.AppBarOffsetListener
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/**
 * Keeps the last offset and scroll range of the AppBarLayout it is attached to, reports the
 * collapsed/expanded change to [mOnStateChangeListener] and, when a fling collapses the bar with
 * speed left over, passes that speed on to [mHeaderImagePager].
 */
class AppbarLayoutBehavior(context: Context, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {

    /** Told whether the bar is now fully collapsed, each time that changes. */
    interface OnStateChangeListener {
        fun onOffsetChange(isCollapse: Boolean)
    }

    /** A header that goes on scrolling with the speed left when the bar is collapsed by a fling. */
    interface ScrollAwayHeader {
        fun onScrollAway(velocity: Int)
    }

    /**
     * Nothing in this class writes these three fields; they stay at 0, 0 and false until other
     * code sets them.
     */
    var mCurrentOffset = 0
    var mTotalScrollRange = 0
    var isCollapse = false
    var mLastVelocityY = 0f
    /**
     * The pixel distance a touch may move before it counts as a scroll, scaled for this device.
     */
    val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    val mFlingPhysics = FlingPhysics(context)
    var mOnStateChangeListener: OnStateChangeListener? = null
    var mHeaderImagePager: ScrollAwayHeader? = null
    /**
     * Guards the listener registration: onLayoutChild runs on every layout pass, and without the
     * flag each pass would add one more offset listener.
     */
    private var listening = false

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        if (!listening) {
            abl.addOnOffsetChangedListener(AppBarOffsetListener(this, abl))
            listening = true
        }
        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // The vertical fling speed is recorded before the default handling, which still decides
        // whether the fling is consumed.
        mLastVelocityY = velocityY
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    /**
     * The spline physics of android.widget.OverScroller: how far a fling of a given speed goes,
     * and which speed covers a given distance.
     */
    class FlingPhysics(context: Context) {
        /**
         * Depends on display density, so the same pixel velocity yields different distances on
         * different screens.
         */
        private val physicalCoeff = 9.80665 * 39.37 * context.resources.displayMetrics.density * 160.0 * 0.84
        private val friction = ViewConfiguration.getScrollFriction().toDouble()

        private fun splineDeceleration(velocity: Int): Double =
            ln(INFLEXION * abs(velocity) / (friction * physicalCoeff))

        /** The distance in pixels and the duration in milliseconds of a fling at [velocity]. */
        fun getSplineFlingDistance(velocity: Int): Pair<Double, Int> {
            // The sign of velocity is dropped by abs, so a fling in either direction gives the
            // same positive distance.
            if (velocity == 0) return Pair(0.0, 0)
            val l = splineDeceleration(velocity)
            // Distance grows as velocity to the power DECELERATION_RATE / (DECELERATION_RATE - 1),
            // about 1.74, and duration to the power 1 / (DECELERATION_RATE - 1), about 0.74:
            // doubling the speed multiplies the distance by about 3.33 and the duration by about
            // 1.67.
            val distance = friction * physicalCoeff * exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l)
            val duration = (1000.0 * exp(l / (DECELERATION_RATE - 1.0))).toInt()
            return Pair(distance, duration)
        }

        /** The speed of a fling that travels [distance] pixels. */
        fun getVelocityByDistance(distance: Double): Double {
            // Solves the distance formula for the speed, the inverse of getSplineFlingDistance for
            // positive speeds; zero or negative distances give 0.0 because they have no logarithm.
            if (distance <= 0) return 0.0
            val l = ln(distance / (friction * physicalCoeff)) * (DECELERATION_RATE - 1.0) / DECELERATION_RATE
            return exp(l) * friction * physicalCoeff / INFLEXION
        }

        companion object {
            private val DECELERATION_RATE = ln(0.78) / ln(0.9)
            private const val INFLEXION = 0.35
        }
    }
}
