/*
 * Finds the first @-mention in a string and wraps it in a colored span tagged as an at-mention.
 * find compiles the pattern on each call, takes the first match and passes the matched text to
 * buildSpan.
 */
package app.richtext.parsers

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.pelnerex.vepor.view.TextColorSpan
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType
import app.richtext.core.BaseRichParser
import app.richtext.core.RichConfig
import app.richtext.core.RichItem
import app.util.ViewUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

class AtMentionParser(val context: Context, config: RichConfig? = null) : BaseRichParser (context, null) {
    override val pattern: String
        get() = "@[\\w-·]+"

    override fun buildSpan(richStr: String): SpannableStringBuilder {
        return SpannableStringBuilder(richStr).apply {
            setSpan(TextColorSpan(ViewUtils.getColorFromAttr(context, 2131034179), richStr, ParserType.AT), 0, richStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun find(content: String): RichItem? {
        val pattern: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = pattern.matcher(content)

        val item = if (matcher.find()) {
            val atStr = matcher.group()
            val index = if (atStr.isNotEmpty()) {
                // First occurrence of the matched text, so the example gives index 3.
                content.indexOf(atStr)
            } else {
                -1
            }
            RichItem(index, buildSpan(atStr), atStr)
        } else {
            null
        }
        return item
    }
}
