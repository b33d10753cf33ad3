/*
 * A text view for emoji that applies FontHolder.defaultTypeface and turns off font padding. The
 * one- and two-argument constructors chain into the three-argument one, so every path gets both
 * settings.
 */
package com.pelnerex.vepor.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import app.ui.base.FontHolder

/**
 * 展示emoji
 */
open class EmojiView : AppCompatTextView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(
        context,
        attributeSet,
        def
    ) {
        typeface = FontHolder.defaultTypeface
        includeFontPadding = false
    }
}
