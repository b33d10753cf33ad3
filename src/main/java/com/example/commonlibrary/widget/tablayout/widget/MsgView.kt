/*
 * A text view that paints a rounded, stroked rectangle behind its text, built from colour, radius
 * and stroke fields first read from XML attributes in init. The background is not applied at
 * construction: onLayout rebuilds it after every layout pass, optionally taking half the laid-out
 * height as radius, and the two setters rebuild it at once. onMeasure can force a square size, but
 * only from the size of an earlier layout.
 */
package com.example.commonlibrary.widget.tablayout.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.example.commonlibrary.R
import app.util.ViewUtils
import kotlin.math.max

class MsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    protected val backgroundDrawable: GradientDrawable = GradientDrawable()

    private var backgroundColor: Int = 0

    /**
     * 圆角弧度
     */
    private var cornerRadius: Int = 0

    private var strokeWidth: Int = 0

    /**
     * 边框颜色
     */
    protected var strokeColor: Int = 0

    protected var radiusHalfHeight: Boolean = false
    protected var widthHeightEqual: Boolean = false

    /**
     * 设置圆角弧度
     *
     * @param cornerRadiusDp
     */
    private fun setCornerRadius(cornerRadiusDp: Int) {
        this.cornerRadius = ViewUtils.dp2px(cornerRadiusDp)
    }

    /**
     * 更新背景
     */
    fun updateBackground() {
        // The gradient is registered only under the not-pressed state, so it is the drawable shown
        // whenever the view is not pressed.
        val backgroundSl = StateListDrawable()

        backgroundDrawable.setColor(backgroundColor)
        backgroundDrawable.setCornerRadius(cornerRadius.toFloat())
        backgroundDrawable.setStroke(strokeWidth, strokeColor)
        backgroundSl.addState(intArrayOf(-android.R.attr.state_pressed), backgroundDrawable)

        background = backgroundSl
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // 圆角取高度的一半
        if (radiusHalfHeight) {
            // The height here is already in pixels but still passes through the dp conversion in
            // setCornerRadius.
            setCornerRadius(height / 2)
        }
        // Runs on every layout, so any radius or colour change is picked up at the next pass even
        // without an explicit call.
        updateBackground()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 宽高相等时取宽高中较大者作为边长
        if (widthHeightEqual && width > 0 && height > 0) {
            val w = width
            val h = height
            val newSize = max(w, h)
            val newMeasureSpec: Int = MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY)

            super.onMeasure(newMeasureSpec, newMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** The badge's colour: kept for the background that every layout pass builds again. */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        updateBackground()
    }

    /**
     * 设置边框宽度
     *
     * @param strokeWidth
     */
    fun setStrokeWidth(strokeWidth: Int) {
        // The argument is in dp and converted here, unlike the XML value read in init, which is
        // already in pixels.
        this.strokeWidth = ViewUtils.dp2px(strokeWidth)
        updateBackground()
    }

    /**
     * This block is declared after the fields, so their zero initializers run first and are then
     * overwritten. Each missing attribute falls back to 0 or false.
     */
    init {
        if (attrs != null) {
            val ta: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MsgView)

            backgroundColor = ta.getColor(R.styleable.MsgView_mv_backgroundColor, 0)
            cornerRadius = ta.getDimensionPixelSize(R.styleable.MsgView_mv_cornerRadius, 0)
            strokeWidth = ta.getDimensionPixelSize(R.styleable.MsgView_mv_strokeWidth, 0)
            strokeColor = ta.getColor(R.styleable.MsgView_mv_strokeColor, 0)
            radiusHalfHeight = ta.getBoolean(R.styleable.MsgView_mv_isRadiusHalfHeight, false)
            widthHeightEqual = ta.getBoolean(R.styleable.MsgView_mv_isWidthHeightEqual, false)

            // Must come after the last read, since a recycled TypedArray cannot be read again.
            ta.recycle()
        }
    }
}
