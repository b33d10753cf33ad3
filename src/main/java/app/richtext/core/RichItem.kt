/*
 * One match: its offset in the content, styled span and raw text.
 */
package app.richtext.core

import android.text.SpannableStringBuilder

data class RichItem(val index: Int, val span: SpannableStringBuilder, val content: String)
