/*
 * A FrameLayout shown as its own window through WindowManager, filled by a FloatViewAdapter, that
 * the user can drag and fling around the screen. addToWindow builds the layout params, either an
 * overlay or a full-screen variant, and adds the view. Touch moves in onInterceptTouchEvent and
 * onTouchEvent turn raw pointer deltas into offsetX and offsetY, which fixOffset clamps to the
 * screen. move then writes them into layoutParams.x and y and calls updateViewLayout. A fling
 * starts the OverScroller, and FlingRunnable reposts itself each animation frame until the
 * scroller finishes.
 */
package cn.jzvd

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.annotation.RequiresApi
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FloatView(context: Context) : FrameLayout(context) {

    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams
    private val displayMetrics: DisplayMetrics = context.resources.displayMetrics

    var interceptX = 0
    var interceptY = 0

    private val gestureListener = GestureListener()
    private val gestureDetector = GestureDetectorCompat(context, gestureListener)
    private val scroller = OverScroller(context)
    private val flingRunnable = FlingRunnable()

    /**
     * Last raw screen coordinates of the pointer; each move applies only the delta from these.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Window position in px from the top-left corner, since gravity is START or TOP.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * Stays 0 in this code and serves only as the lower bound of a fling.
     */
    private var minOffsetX = 0 // 最小 x 偏移量
    private var minOffsetY = 0 // 最小 y 偏移量
    private var maxOffsetX = 0 // 最大 x 便移量
    private var maxOffsetY = 0 // 最大 y 偏移量

    var mVideoAdapter: FloatViewAdapter? = null

    init {
        this.layoutParams = WindowManager.LayoutParams()
    }

    /**
     * TYPE_APPLICATION_OVERLAY is used on API 26 and up, TYPE_SYSTEM_ALERT below it; both are
     * overlay windows that draw over other apps.
     */
    private fun buildLayoutParams(fullscreen: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams.format = PixelFormat.TRANSPARENT

        // Not focusable, so key input keeps going to the windows behind this one.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.gravity = Gravity.START or Gravity.TOP

        if (fullscreen) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

            // In full-screen mode the type and flags chosen above are replaced outright.
            layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or 0x100 or 0x400
            layoutParams.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        // Every add starts at the top-left corner, but offsetX and offsetY keep their old values
        // until the next drag or fling.
        layoutParams.x = 0
        layoutParams.y = 0
    }

    /**
     * Example: offsetX 100 and deltaX -150 give -50, clamped to 0. maxOffsetX is computed once as
     * screen width minus view width (1080 - 400 = 680) and reused while positive, so a
     * MATCH_PARENT width (1080 - 1080 = 0) pins x at 0 and recomputes the bound on every call.
     */
    private fun fixOffset(deltaX: Int, deltaY: Int) {
        val lastOffsetX = offsetX + deltaX
        val lastOffsetY = offsetY + deltaY

        offsetX = max(lastOffsetX, 0)
        offsetY = max(lastOffsetY, 0)

        maxOffsetX = if (maxOffsetX > 0) maxOffsetX else displayMetrics.widthPixels - width
        maxOffsetY = if (maxOffsetY > 0) maxOffsetY else displayMetrics.heightPixels - height

        offsetX = min(offsetX, maxOffsetX)
        offsetY = min(offsetY, maxOffsetY)
    }

    /**
     * Does nothing to the window while windowManager is null, i.e. before addToWindow or after
     * removeFromWindow.
     */
    private fun move() {
        layoutParams.x = offsetX
        layoutParams.y = offsetY
        windowManager?.updateViewLayout(this, layoutParams)
    }

    /**
     * The View returned by onCreateView is not used here, so the adapter has to attach its view to
     * the parent itself.
     */
    fun setAdapter(adapter: FloatViewAdapter) {
        removeAllViews()

        val mInflater: LayoutInflater = LayoutInflater.from(context)
        adapter.onCreateView(mInflater, this)
        adapter.onBindView(this)
        mVideoAdapter = adapter
    }

    fun switchSource(jzDataSource: JZDataSource) {
        mVideoAdapter?.switchSource(jzDataSource, this)
    }

    /**
     * Returns false when already attached, but windowManager and the layout params are still
     * replaced in that case.
     */
    fun addToWindow(windowManager: WindowManager, fullscreen: Boolean): Boolean {
        var result = true
        this.windowManager = windowManager

        buildLayoutParams(fullscreen)
        if (!isAttachedToWindow) {
            this.windowManager?.addView(this, layoutParams)
        } else {
            result = false
        }

        return result
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun removeFromWindow(): Boolean {
        var result = true

        if (isAttachedToWindow) {
            this.windowManager?.removeView(this)
            this.windowManager = null
        } else {
            result = false
        }

        return result
    }

    private val MINIMUM_OFFSET: Int = 5

    /**
     * DOWN only records the start point and is never intercepted, so children still see the press.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                lastX = ev.rawX
                lastY = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX: Float = ev.rawX
                val rawY: Float = ev.rawY
                // A move of 3 px by 4 px stays with the children. Because lastX and lastY are not
                // updated here, small moves add up until one axis reaches 5 px.
                if (abs(rawX - lastX) < MINIMUM_OFFSET && abs(rawY - lastY) < MINIMUM_OFFSET) {
                    return false
                }

                // The first claimed move therefore applies the whole accumulated delta at once.
                fixOffset((rawX - lastX).toInt(), (rawY - lastY).toInt())
                move()
                lastX = rawX
                lastY = rawY

                // Claiming MOVE takes the drag away from the children, so later events go to
                // onTouchEvent. Taps, and moves under MINIMUM_OFFSET px, still reach the children.
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                // toInt drops the fraction, and lastX is then set to the exact raw value, so a 2.7
                // px step moves the window 2 px and the 0.7 px is lost.
                fixOffset((rawX - lastX).toInt(), (rawY - lastY).toInt())
                move()
                lastX = rawX
                lastY = rawY
            }
        }

        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Stops reposting once computeScrollOffset returns false, when the fling has ended.
     */
    inner class FlingRunnable : Runnable {

        override fun run() {
            if (scroller.computeScrollOffset()) {
                // Fling positions skip fixOffset; they are bounded only by the limits passed to
                // scroller.fling.
                offsetX = scroller.currX
                offsetY = scroller.currY
                move()
                postOnAnimation(this)
            }
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        /**
         * Fires only once the tap cannot be part of a double tap, then triggers the view's click
         * listener.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            performClick()
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Same cached bound as fixOffset, computed here too in case a fling comes before any
            // drag has set it.
            maxOffsetX = if (maxOffsetX > 0) maxOffsetX else displayMetrics.widthPixels - width
            maxOffsetY = if (maxOffsetY > 0) maxOffsetY else displayMetrics.heightPixels - height

            scroller.fling(
                offsetX,
                offsetY,
                velocityX.toInt(),
                velocityY.toInt(),
                minOffsetX,
                maxOffsetX,
                minOffsetY,
                maxOffsetY
            )
            postOnAnimation(flingRunnable)
            return true
        }
    }

    /**
     * setAdapter calls onCreateView and then onBindView, and switchSource is called later; the
     * FloatView itself is passed as parent and holder.
     */
    interface FloatViewAdapter {

        fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View

        fun onBindView(holder: View)

        fun switchSource(dataSource: JZDataSource, holder: View)
    }
}
