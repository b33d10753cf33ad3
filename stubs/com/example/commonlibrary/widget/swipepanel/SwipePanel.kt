// Stand-in for SwipePanel of the app's commonlibrary module (not in the tree): a layout that
// follows a drag from its left edge with a growing half circle; a drag past a third of its width
// is a swipe, reported to the listener (direction LEFT), and close() takes the circle back.
package com.example.commonlibrary.widget.swipepanel

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class SwipePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface OnPanelSwipeListener {
        fun onPanelSwipe(direction: Int)
    }

    private var listener: OnPanelSwipeListener? = null
    private val edge = 24 * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x80, 0, 0, 0) }
    private var downX = -1f
    private var downY = 0f
    private var progress = 0f

    init {
        setWillNotDraw(false)
    }

    fun setOnPanelSwipeListener(listener: OnPanelSwipeListener?) {
        this.listener = listener
    }

    fun close(isAnim: Boolean) {
        if (!isAnim) {
            progress = 0f
            invalidate()
            return
        }
        ValueAnimator.ofFloat(progress, 0f).apply {
            duration = 200
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = if (event.x < edge) event.x else -1f
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> return downX >= 0 && event.x - downX > touchSlop
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (downX < 0) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                progress = ((event.x - downX) / (width / 3f)).coerceIn(0f, 1f)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = -1f
                if (progress >= 1f) listener?.onPanelSwipe(LEFT) else close(true)
            }
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (progress > 0f) canvas.drawCircle(0f, downY, edge * 2 * progress, paint)
    }

    companion object {
        const val LEFT = 0
    }
}
