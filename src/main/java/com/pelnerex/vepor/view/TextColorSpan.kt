/*
 * Foreground colour span that also carries a mutable content string and a parser type alongside
 * the colour.
 */
package com.pelnerex.vepor.view

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType

class TextColorSpan(@ColorInt color: Int, var content: String, var parserType: ParserType) : ForegroundColorSpan(color)
