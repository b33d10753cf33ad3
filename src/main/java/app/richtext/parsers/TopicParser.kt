/*
 * Finds the first #…# topic and renders it as colored text tagged as a topic. buildSpan checks for
 * a trailing [type] inside the hashes; a known type replaces the text with a localized prefix plus
 * the name, otherwise the raw topic is colored as it is.
 */
package app.richtext.parsers

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.pelnerex.vepor.view.TextColorSpan
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType
import app.ui.base.FontHolder
import app.imagepicker.CustomTypefaceSpan
import app.richtext.core.BaseRichParser
import app.richtext.core.RichConfig
import app.richtext.core.RichItem
import app.util.ViewUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

class TopicParser(val context: Context, list: List<*>? = null, config: RichConfig? = null) : BaseRichParser (context, null) {
    override val pattern: String
        get() = "#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#"

    override fun buildSpan(richStr: String): SpannableStringBuilder {
        val spanType = ParserType.ST
        // "#name[type]#": group 1 is the name, group 2 the type
        val result = Regex("#(.+?)\\[(\\S+?)]#").find(richStr, 0)?.groupValues

        // Three values are the full match plus both groups; a topic without a [type] part yields
        // null and skips to the fallback.
        if (result != null && result.size == 3) {
            val content = result[1]
            val type = result[2]

            // Six type labels each map to a string resource prefixed to the name; any other type
            // gives an empty string.
            val desc = when (type) {
                "超话" -> ViewUtils.getString(2131755507) + content
                "图书" -> ViewUtils.getString(2131755404) + content
                "电影" -> ViewUtils.getString(2131755470) + content
                "音乐" -> ViewUtils.getString(2131755471) + content
                "股票" -> ViewUtils.getString(2131755425) + content
                "地点" -> ViewUtils.getString(2131755475) + content
                else -> ""
            }

            val icon = SpannableStringBuilder(desc)
            // An empty description means an unknown type, so the example "#abc[xyz]#" falls
            // through to the fallback below.
            if (icon.isNotEmpty()) {

                // The span keeps the raw topic text even though the shown text is the description.
                icon.setSpan(TextColorSpan(ViewUtils.getColorFromAttr(context, 2131034179), richStr, spanType), 0, icon.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                icon.setSpan(CustomTypefaceSpan(FontHolder.defaultTypeface), 0, icon.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                return icon
            }
        }

        return SpannableStringBuilder(richStr).apply {
            setSpan(TextColorSpan(ViewUtils.getColorFromAttr(context, 2131034179), richStr, spanType), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun find(content: String): RichItem? {
        val pattern: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = pattern.matcher(content)

        val item = if (matcher.find()) {
            val topicStr = matcher.group()
            val index = if (topicStr.isNotEmpty()) {
                content.indexOf(topicStr)
            } else {
                -1
            }
            RichItem(index, buildSpan(topicStr), topicStr)
        } else {
            null
        }
        return item
    }
}
