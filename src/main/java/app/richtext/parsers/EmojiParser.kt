/*
 * Finds the first bracketed emoticon token and replaces it with its mapped emoticon text. find
 * compiles the pattern on each call and hands the first match to buildSpan, which looks the token
 * up in EmoticonManager.
 */
package app.richtext.parsers

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import app.comment.text.EmoticonManager
import app.imagepicker.CustomTypefaceSpan
import app.richtext.core.BaseRichParser
import app.richtext.core.RichConfig
import app.richtext.core.RichItem
import app.ui.base.FontHolder
import app.util.ViewUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

class EmojiParser(context: Context, config: RichConfig? = null) : BaseRichParser (context, null) {
    override val pattern: String
        get() = "\\[\\S+?]"

    override fun buildSpan(richStr: String): SpannableStringBuilder {
        // The key is the whole token, brackets included.
        val emojiIcon = EmoticonManager.emoticonByName[richStr]
        return if (emojiIcon != null) {
            SpannableStringBuilder(emojiIcon)
                    .apply {
                        // Both spans cover the mapped text, not the token, giving it the default
                        // typeface and a 20 dp size.
                        setSpan(CustomTypefaceSpan(FontHolder.defaultTypeface), 0, emojiIcon.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(AbsoluteSizeSpan(ViewUtils.dpToPx(20)), 0, emojiIcon.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
        } else {

            // Unknown names keep the raw token without spans.
            SpannableStringBuilder(richStr)
        }
    }

    override fun find(content: String): RichItem? {
        val pattern: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = pattern.matcher(content)

        val item = if (matcher.find()) {
            val emotionStr = matcher.group()
            val index = if (emotionStr.isNotEmpty()) {
                content.indexOf(emotionStr)
            } else {
                -1
            }
            RichItem(index, buildSpan(emotionStr), emotionStr)
        } else {
            null
        }
        return item
    }
}
