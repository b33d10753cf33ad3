/*
 * Loads the typeface in assets at fonts/TestFont.ttf once and shares it as defaultTypeface.
 */
package app.ui.base

import android.graphics.Typeface
import com.pelnerex.vepor.GlobalApp

//存储自定义的字体
object FontHolder {
    val defaultTypeface : Typeface= TestFontHolder.typeface

    object TestFontHolder {
        val typeface : Typeface =
            Typeface.createFromAsset(GlobalApp.appContext.assets, "fonts/TestFont.ttf")
    }
}
