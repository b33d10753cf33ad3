package app.richtext.parsers

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.pelnerex.vepor.ext.statusext.getLinkIconFont
import com.pelnerex.vepor.mvp.bean.UrlStruct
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

class UrlParser(
        val context: Context,
        var urlStructList: List<UrlStruct>,
        config: RichConfig? = null
) : BaseRichParser (context, null) {
    override val pattern: String
        get() = "http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]"

    override fun buildSpan(richStr: String): SpannableStringBuilder {
        // the last matching struct wins
        val url = urlStructList.lastOrNull { it.shortUrl == richStr }
        var spannable: SpannableStringBuilder ? = null
        if (url != null) {
            // The displayed text is the icon glyph then the title; the URL itself is not shown.
            val desc = url.getLinkIconFont() + url.urlTitle
            spannable = SpannableStringBuilder(desc)
            spannable.setSpan(CustomTypefaceSpan(FontHolder.defaultTypeface), 0, desc.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // shortUrl equals richStr here, so the non-null assertion holds.
            spannable.setSpan(TextColorSpan(ViewUtils.getColorFromAttr(context, 2131034179), url.shortUrl!!, ParserType.URL), 0, desc.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (spannable == null) {
            // With no matching struct, the plain URL is returned with no spans.
            spannable = SpannableStringBuilder(richStr)
        }
        return spannable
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
            // As in the other parsers, index is the first occurrence of the match in content.
            RichItem(index, buildSpan(topicStr), topicStr)
        } else {
            null
        }
        return item
    }
}
