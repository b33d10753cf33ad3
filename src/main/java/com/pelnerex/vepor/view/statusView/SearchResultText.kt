/*
 * Colors every literal occurrence of a stored keyword with a theme color each time text is set.
 * setKeyword only stores the keyword, so it must come before setText to take effect. Without a
 * keyword, the text is wrapped in a SpannableString and shown with no spans.
 */
package com.pelnerex.vepor.view.statusView

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.util.ViewUtils
import java.util.regex.Pattern

/**
 * 搜索结果文本
 */
class SearchResultText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Null means no highlighting is applied.
     */
    private var keyword: String? = null
    private val highlightColor: Int

    init {
        // Resolved once at construction and then reused for every highlight span.
        highlightColor = ViewUtils.resolveThemeColor(context, 2131034179)
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        val spannableString = SpannableString(text ?: "")
        keyword?.let {
            // Quoting makes a keyword like "a.b" match only the literal "a.b".
            val keyword = Pattern.quote(it)
            val matcher = keyword.toRegex().findAll(spannableString)
            matcher.forEach {
                // Inclusive-inclusive flags let a span grow over text inserted at its edges; end +
                // 1 converts the inclusive range end.
                spannableString.setSpan(
                        ForegroundColorSpan(highlightColor),
                        it.range.start,
                        it.range.endInclusive + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        super.setText(spannableString, type)
    }
}
