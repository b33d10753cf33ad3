/*
 * CoordinatorLayout that also acts as a nested scrolling child. Scrolls and flings coming from
 * scrolling children inside it go both to its own behaviors and to an outer nested scrolling
 * parent. All child-side calls go through one NestedScrollingChildHelper. The parent-side
 * callbacks call super for the behaviors and then forward the same gesture through the helper.
 * Several callbacks appear in overloads with and without a scroll type, and each overload follows
 * the same pattern.
 */
package com.pelnerex.vepor.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.legacy.v4.R

class NestedCoordinatorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @SuppressLint("PrivateResource") @AttrRes defStyleAttr: Int = R.attr.coordinatorLayoutStyle,
) :
    CoordinatorLayout(
        context, attrs, defStyleAttr
    ), NestedScrollingChild3 {
    /**
     * Holds the nested scroll state toward the outer parent; every child-side method here
     * delegates to it.
     */
    private val childHelper: NestedScrollingChildHelper

    init {
        childHelper = NestedScrollingChildHelper(this)
        // The helper must be assigned before nested scrolling is enabled, because the setter is
        // overridden to write into the helper.
        isNestedScrollingEnabled = true
    }

    /**
     * The helper sends the fling to the outer parent that startNestedScroll found and reports
     * whether that parent used it.
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray,
    ) {
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            offsetInWindow, type, consumed
        )
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    /**
     * Returns true if either the behaviors or the outer parent consumed the fling. Both are always
     * asked, because the infix or on Booleans evaluates both sides.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        var result: Boolean = super.onNestedFling(target, velocityX, velocityY, consumed)
        result = result or childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
        return result
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        var result: Boolean = super.onNestedPreFling(target, velocityX, velocityY)
        result = result or childHelper.dispatchNestedPreFling(velocityX, velocityY)
        return result
    }

    /**
     * Behaviors get the full dx and dy, the outer parent gets what they left, and consumed is their sum. For
     * example, dy 30, behaviors take 10 and the outer parent takes 5, so consumed[1] is 15.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val parentConsumed = intArrayOf(0, 0)
        super.onNestedPreScroll(target, dx, dy, parentConsumed, type)
        val selfConsumed = intArrayOf(0, 0)
        childHelper.dispatchNestedPreScroll(dx - parentConsumed[0], dy - parentConsumed[1], selfConsumed, null, type)
        consumed[0] = parentConsumed[0] + selfConsumed[0]
        consumed[1] = parentConsumed[1] + selfConsumed[1]
    }

    /**
     * Forwards outward before the behaviors run here, while the overloads below call super first.
     * The outer parent's use is not written into consumed; only the super call adds to it.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    /**
     * Accepts the nested scroll if a behavior wants it or an outer parent agreed to start one on
     * the same axes, so outward forwarding works even with no interested behavior.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        var result: Boolean = super.onStartNestedScroll(child, target, axes, type)
        result = result or childHelper.startNestedScroll(axes, type)
        return result
    }

    /**
     * Ends the scroll for both the behaviors and the outer parent, so the next gesture starts
     * fresh.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        childHelper.stopNestedScroll(type)
    }

    /**
     * Enabling is stored only in the helper; while disabled, the helper's start and dispatch calls
     * return false.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    /**
     * Overloads without a type, which the helper treats as touch scrolling.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        return childHelper.stopNestedScroll()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    /**
     * Behaviors run first, then the outer parent gets the same distances, including what remained
     * unconsumed.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        var result: Boolean = super.onStartNestedScroll(child, target, axes)
        result = result or childHelper.startNestedScroll(axes)
        return result
    }

    override fun onStopNestedScroll(target: View) {
        super.onStopNestedScroll(target)
        childHelper.stopNestedScroll()
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }

    /**
     * Untyped counterpart of the typed onNestedPreScroll above, with the same split between
     * behaviors and outer parent.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val parentConsumed = intArrayOf(0, 0)
        super.onNestedPreScroll(target, dx, dy, parentConsumed)
        val selfConsumed = intArrayOf(0, 0)
        childHelper.dispatchNestedPreScroll(dx - parentConsumed[0], dy - parentConsumed[1], selfConsumed, null)
        consumed[0] = parentConsumed[0] + selfConsumed[0]
        consumed[1] = parentConsumed[1] + selfConsumed[1]
    }
}
