/*
 * Moves and resizes a child of a CoordinatorLayout in step with an AppBarLayout's scroll, sliding
 * it from its laid-out bounds towards a destination view's bounds. The destination id is read from
 * the layout attributes in init. On the first dependency change, the child's and destination's
 * bounds are captured and turned into per-pixel rates. Every later change applies those rates to
 * the app bar's current y.
 */
package com.pelnerex.vepor.view.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.pelnerex.vepor.R
import com.elvishew.xlog.XLog

/**
 * 在 AppbarLayout上下滑动的时候，随着上下滑动的比例关系，来调节当前child控件进行一些缩放大小和所在位置的变换。
 *
 * 确定view的状态参考的 destView和当前的 child的实际摆放位置的差异。
 */
class AppBarTranslateScaleBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>() {
    private var startX = 0f
    private var startY = 0f
    private var startWidth = 0f
    private var startHeight = 0f
    private var scaleXRatio = 0f
    private var scaleYRatio = 0f
    private var widthRatio = 0f
    private var heightRatio = 0f
    private var initialized = false
    /**
     * -1 means no destination; init replaces it from the layout attributes and fails if none is
     * given.
     */
    private var mDestResId = -1
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (!initialized) {
            // The cast holds because layoutDependsOn accepts only AppBarLayout dependencies.
            val totalScrollRange = (dependency as AppBarLayout).totalScrollRange.toFloat()
            startX = child.x
            startY = child.y
            startWidth = child.width.toFloat()
            startHeight = child.height.toFloat()

            // 这段逻辑用于 动态计算 destView的实际的x,y坐标值 和width,height的值
            val destView = parent.findViewById<View>(mDestResId)
            var destX = destView.x
            var destY = destView.y
            val destWidth = destView.width.toFloat()
            val destHeight = destView.height.toFloat()

            // 首先确保destView已经在 parent中，也就是确保和 child在同一父容器中，考虑到父容器是嵌套相连的，所以
            // 是同坐标系中。 父容器比如： CoordinatorLayout、AppBarLayout、Container
            var view = destView as View
            // Adds each ancestor's offset up to the direct child of parent, so destX and destY end
            // up in parent's coordinates, like child.x and child.y.
            while (view.getParent() !== parent) {
                view = view.getParent() as View
                destX += view.x
                destY += view.y
            }
            // These are rates per pixel of scroll. With startX 100, destX 20 and a range of 200,
            // the rate is 0.4; at app bar y -200 (fully collapsed), child.x becomes 100 + 0.4 ×
            // -200 = 20.
            scaleXRatio = (startX - destX) / totalScrollRange
            scaleYRatio = (startY - destY) / totalScrollRange
            widthRatio = (startWidth - destWidth) / totalScrollRange
            heightRatio = (startHeight - destHeight) / totalScrollRange
            initialized = true
        }

        // 当前值相对于滑动比例的百分率
        val currentScrollValue = dependency.y

        // Size goes through the layout params, truncated to whole pixels, so the new width and
        // height take effect at the next layout.
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        lp.width = (startWidth + widthRatio * currentScrollValue).toInt()
        lp.height = (startHeight + heightRatio * currentScrollValue).toInt()
        child.layoutParams = lp
        child.x = startX + scaleXRatio * currentScrollValue
        child.y = startY + scaleYRatio * currentScrollValue



        return true
    }

    init {
        if (attrs != null) {
            XLog.d("run run run ============================================")
            val a = context.obtainStyledAttributes(
                    attrs, R.styleable.AppBarTranslateScaleBehavior)
            mDestResId = a.getResourceId(0, -1)
            a.recycle()
            check(mDestResId != -1) { "Invalid id for destination view $mDestResId" }
        }
    }
}
