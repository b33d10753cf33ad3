/*
 * Displays text that is rewritten and styled before it reaches the base TextView. Every text
 * assignment goes through the setText override. That override replaces emoticon matches using
 * EmoticonToNameTransform, then builds a SpannableString. It adds theme-colored spans for regex
 * matches, including #topic# runs. When a page title has been stored, each literal occurrence of
 * the title gets a default-typeface span on its first character and a color span over the whole
 * match. setPageTitle only stores the title, so it must be called before setText to affect that
 * text.
 */
package com.pelnerex.vepor.view.statusView

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.base.FontHolder
import app.imagepicker.CustomTypefaceSpan
import app.util.ViewUtils
import com.pelnerex.vepor.R
import java.util.regex.Pattern

class MessageForbiddenClickView : AppCompatTextView {
    /**
     * Null until setPageTitle is called; while it is null, the title styling step is skipped.
     */
    private var pageTitle: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusView)

            typedArray.recycle()
        }
    }

    /**
     * Only stores the value and does not re-run setText, so text that is already shown keeps its
     * old styling.
     */
    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // 表情替换为对应名称
        val content = (text ?: "").replace("".toRegex(), EmoticonToNameTransform)

        val spannableString = SpannableString(content)
        "".toRegex().findAll(spannableString).forEach {
            // Adding 1 turns Kotlin's inclusive range end into the exclusive end that setSpan
            // expects, so a match at 3..7 spans 3 to 8.
            spannableString.setSpan(
                    ForegroundColorSpan(ViewUtils.resolveThemeColor(context, 2131034179)),
                    it.range.start,
                    it.range.endInclusive + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 高亮#话题#
        "#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#".toRegex().findAll(spannableString).forEach {
            // A topic is a '#', then printable or CJK ideograph characters other than '#', then a
            // closing '#'; for "#news# hi" this colors 0..6.
            spannableString.setSpan(
                    ForegroundColorSpan(ViewUtils.resolveThemeColor(context, 2131034179)),
                    it.range.start,
                    it.range.endInclusive + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        pageTitle?.let {
            // Pattern.quote escapes the title so that characters such as '.' or '(' match
            // literally, not as regex syntax.
            val pageTitle = "" + Pattern.quote(it)
            val matcher = pageTitle.toRegex().findAll(spannableString)
            matcher.forEach {
                // The typeface span covers only the first character of each title match, from
                // start to start + 1.
                spannableString.setSpan(
                        CustomTypefaceSpan(FontHolder.defaultTypeface),
                        it.range.start,
                        it.range.start + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The color span covers the whole title match, including the first character that
                // got the typeface span.
                spannableString.setSpan(
                        ForegroundColorSpan(ViewUtils.resolveThemeColor(context, 2131034179)),
                        it.range.start,
                        it.range.endInclusive + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        val pageTitle = "" + Pattern.quote("")
        val matcher = pageTitle.toRegex().findAll(spannableString)
        matcher.forEach {
            spannableString.setSpan(
                    CustomTypefaceSpan(FontHolder.defaultTypeface),
                    it.range.start,
                    it.range.endInclusive + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The size is in pixels: textSize is already in pixels and the 4dp are converted, so
            // matches render 4dp larger than the view's text.
            spannableString.setSpan(
                    AbsoluteSizeSpan(textSize.toInt() + ViewUtils.dpToPx(this, 4)),
                    it.range.start,
                    it.range.endInclusive + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // Passes the styled copy rather than the caller's text to the base class and keeps the
        // requested buffer type.
        super.setText(spannableString, type)
    }
}
