/*
 * Builds the styled text shown for one matched token.
 */
package app.richtext.core

import android.text.SpannableStringBuilder

interface SpanBuilder {
    fun buildSpan(richStr: String): SpannableStringBuilder
}
