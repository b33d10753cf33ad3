/*
 * Reads a link highlight color and a parent-background flag from StatusView styled attributes,
 * then installs a LinkTouchMethod as the movement method. Both constructors go through
 * applyAttributes, so the movement method is set even when there are no XML attributes.
 * mLinkHighlightColor is a public read-write alias of linkHighlightColor, whose own setter is
 * private.
 */
package com.pelnerex.vepor.view.statusView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.comment.text.LinkTouchMethod
import com.pelnerex.vepor.R

/**
 * 内容
 */
class StatusView : AppCompatTextView {
    /**
     * 获取链接高亮的颜色值
     *
     * @return 颜色值
     */
    var linkHighlightColor = 0
        private set

    /**
     * 是否改变父控件的背景
     *
     * @return true / false
     */
    var changeParentBg = false
        private set

    constructor(context: Context) : super(context) {
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    /**
     * This method is public, so calling it again re-reads the given attributes and installs a new
     * LinkTouchMethod.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // 从 xml 获取参数
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusView)

            // 链接高亮颜色
            val color = typedArray.getColor(1, Color.RED)
            // An absent attribute yields Color.RED; a color of 0 is ignored and keeps the previous
            // value, which is 0 at construction.
            if (color != 0) {
                linkHighlightColor = color
            }
            // Defaults to false when the attribute is absent.
            changeParentBg = typedArray.getBoolean(
                    0,
                    false
            )
            typedArray.recycle()
        }

        movementMethod = LinkTouchMethod(this)
    }

    var mLinkHighlightColor: Int
        /**
         * 获取链接高亮的颜色值
         *
         * @return 颜色值
         */
        get() = linkHighlightColor
        /**
         * 设置链接高亮的颜色值
         *
         * @param linkHighlightColor 链接高亮的颜色值
         */
        set(linkHighlightColor) {
            // Writing from inside the class bypasses the private setter's restriction for outside
            // callers.
            this.linkHighlightColor = linkHighlightColor
        }
}
