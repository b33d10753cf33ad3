// Stand-in for IconView of the app's commonlibrary module (not in the tree): a TextView whose text
// is an icon-font glyph, drawn with the app's icon font (assets fonts/TestFont.ttf; the default
// font while the app has no such asset) in iconColor.
package com.example.commonlibrary.widget.iconview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var iconColor: Int
        get() = currentTextColor
        set(value) = setTextColor(value)

    fun setIconTextColor(color: Int) = setTextColor(color)

    init {
        iconFont(context)?.let { typeface = it }
    }

    private companion object {
        var font: Typeface? = null
        var fontLoaded = false

        fun iconFont(context: Context): Typeface? {
            if (!fontLoaded) {
                fontLoaded = true
                font = try {
                    Typeface.createFromAsset(context.assets, "fonts/TestFont.ttf")
                } catch (e: RuntimeException) {
                    null
                }
            }
            return font
        }
    }
}
