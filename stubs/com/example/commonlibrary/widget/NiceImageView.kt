// Stand-in for NiceImageView of the app's commonlibrary module (not in the tree): an image view,
// clipped to a circle when isCircle, with a 1dp border in its border colour unless hidden.
package com.example.commonlibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

class NiceImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var isCircle = false
        set(value) {
            field = value
            invalidate()
        }
    private var borderVisible = true
    private val borderWidth = resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val clip = Path()

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun setBorderVisible(visible: Boolean) {
        borderVisible = visible
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f
        if (isCircle) {
            clip.reset()
            clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clip)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
        if (!borderVisible) return
        borderPaint.strokeWidth = borderWidth
        val half = borderWidth / 2
        if (isCircle) canvas.drawCircle(width / 2f, height / 2f, radius - half, borderPaint)
        else canvas.drawRect(half, half, width - half, height - half, borderPaint)
    }
}
