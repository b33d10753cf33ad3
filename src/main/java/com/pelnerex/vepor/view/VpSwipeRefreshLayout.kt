/*
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children instead of intercepting
 * them, while every other move goes through the normal refresh interception.
 */
package com.pelnerex.vepor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 解决[androidx.viewpager.widget.ViewPager]中的[SwipeRefreshLayout]滑动问题。
 */
class VpSwipeRefreshLayout : SwipeRefreshLayout {
    private var mDownX = 0f
    private var mDownY = 0f
    /**
     * Device touch slop in pixels, read once in the two-argument constructor, which the
     * one-argument constructor also reaches.
     */
    private val mTouchSlop: Int

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down position is the reference for every later move in the same gesture.
                mDownX = MotionEvent.obtain(ev).x
                mDownY = MotionEvent.obtain(ev).y
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                val dx = Math.abs(curX - mDownX)
                val dy = Math.abs(curY - mDownY)
                // Horizontal wins only past the slop and when it exceeds the vertical distance.
                // With a slop of 8, dx 20 and dy 5 returns false, while dx 20 and dy 25 goes on to
                // super.
                if (dx > mTouchSlop && dx > dy) {
                    // 左右滑动时不拦截事件，交给子View处理
                    return false
                }
            }

            else -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
