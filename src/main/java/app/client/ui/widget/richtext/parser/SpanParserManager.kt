/*
 * Keeps the registered rich-text parsers in registration order and converts text in both
 * directions. buildSpannable scans plain text with the combined parser regex and swaps each match
 * for its parser's styled span. replaceSpansWithText walks the TextColorSpan objects of an
 * editable and writes back each span's raw content. Each registration rebuilds the combined
 * patterns that the finders depend on, so parsers must be registered first.
 */
package app.client.ui.widget.richtext.parser

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import app.richtext.core.BaseRichParser
import app.richtext.core.RichItem
import com.pelnerex.vepor.view.TextColorSpan
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType
import java.util.Arrays
import java.util.regex.Pattern

/**
 * span的查找，序列化以及反序列化
 */
object SpanParserManager {
   /**
    * parseFirstMatch maps capture group i to the i-th entry here, so insertion order matters. A
    * span whose parserType is not a key makes the lookups below throw.
    */
   private val parsers = LinkedHashMap<ParserType, BaseRichParser>()
   private val spanComparator = SpanStartComparator()

    /** This manager under the name the rich editor reaches the single instance by. */
    val nullSentinel: SpanParserManager get() = this

    // 外部指定
    private var fullPattern:Pattern? = null
    private var spanPattern: Pattern? = null
    private var trailingSpanPattern: Pattern? = null

    /**
     * 清空已注册的解析器
     */
    fun clearParsers() {
        parsers.clear()
        fullPattern = null
        spanPattern = null
        trailingSpanPattern = null
    }

    /**
     * 查找第一个span
     */
    fun findFirstSpan(editable: Spannable): RichItem? = spanPattern?.let {
        // The regex only locates where span text may start; the spans from there to the end are
        // then checked in order of their start.
        val matcher = it.matcher(editable.toString())
        val index = if (matcher.find()) matcher.start() else -1

        if (index != -1) {
            val spans = editable.getSpans(index, editable.length, TextColorSpan::class.java)
            spanComparator.spannable = editable
            Arrays.sort(spans, spanComparator)
            if (spans.isNotEmpty()) {
                for (span in spans) {
                    val type = span.parserType
                    // Rebuilds each span's displayed text from its content and keeps the first one
                    // whose text occurs anywhere in the editable.
                    val spanStr = parsers[type]!!.buildSpan(span.content)
                    if (editable.toString().contains(spanStr.toString())) {
                        val start = editable.toString().indexOf(spanStr.toString()) // 重要 indexOf  而非 lastIndexOf
                        return RichItem(start, spanStr, span.content)
                    }
                }
            }
        }
        null
    }

    /**
     * 查找第一个匹配成功的text
     */
    fun parseFirstMatch(text: String): RichItem? {
        var index = -1
        val matcher = fullPattern!!.matcher(text)
        if (matcher.find()) {

            // Assumes each parser pattern adds exactly one capture group, in order. With patterns
            // (a) and (b), text matching only b makes group 2 non-null and selects the second
            // parser. Nested groups inside a pattern would shift this mapping.
            for (groupIndex in 1..matcher.groupCount()) {
                if (matcher.group(groupIndex) != null) {
                    index = groupIndex
                    break
                }
            }
        }

        // The group index is 1-based and is checked against the parser count; the chosen parser's
        // own find produces the item.
        return if (index != -1 && index <= parsers.size) {
            parsers.values.toList()[index - 1].find(text)
        } else null
    }

    fun findLastSpan(editable: SpannableStringBuilder): RichItem? {
        val matcher = trailingSpanPattern!!.matcher(editable.toString())
        val index = if (matcher.find()) matcher.start() else -1
        if (index != -1) {
            val spans = editable.getSpans(index, editable.length, TextColorSpan::class.java)
            spanComparator.spannable = editable
            Arrays.sort(spans, spanComparator)
            if (spans.isNotEmpty()) {
                // Scans from the latest span start backwards. The position comes from getSpanStart
                // rather than a text search, so repeated identical text resolves to this span.
                for (i in spans.count() - 1 downTo 0) {
                    val span = spans[i]
                    val type = span.parserType
                    val spanStr = parsers[type]!!.buildSpan(span.content)
                    if (editable.toString().contains(spanStr.toString())) {
                        val start = editable.getSpanStart(span)
                        return RichItem(start, spanStr, span.content)
                    }
                }
            }
        }
        return null
    }

    /**
     * 将text中的span用原始输入的字符串替换
     */
    fun replaceSpansWithText(spannableStringBuilder: Spannable): String {

        var spanSequence = spannableStringBuilder
        var foundSpan = findFirstSpan(spanSequence)
        if (foundSpan != null) {
            val resultSequence = StringBuilder()
            while (foundSpan != null) {
                val spanStart = foundSpan!!.index
                val beforeSpanSequence = spanSequence.subSequence(0, spanStart)
                resultSequence.append(beforeSpanSequence.toString())

                val spanText = foundSpan.content
                resultSequence.append(spanText)
                // Skips the span's displayed length, not the content's. For example, a 4-character
                // span at index 3 with content xyz yields the first 3 characters plus xyz, and
                // scanning resumes at index 7.
                val afterSpanStartSequence = spanSequence.subSequence(spanStart + foundSpan.span.toString().length, spanSequence.length)
                spanSequence = afterSpanStartSequence as Spannable
                foundSpan = findFirstSpan(spanSequence)
            }
            resultSequence.append(spanSequence)
            return resultSequence.toString()
        } else {
            return spanSequence.toString()
        }
    }

    /**
     * 将text中的高亮span高亮出来
     */
    fun buildSpannable(context: Context, targetStr: String): SpannableStringBuilder {

        var target = targetStr
        var foundSpan = parseFirstMatch(target)
        if (foundSpan != null) {
            val resultSequence = SpannableStringBuilder()
            while (foundSpan != null) {
                val spanStart = foundSpan!!.index
                val beforeSpanSeqnence: String = target.substring(0, spanStart)
                resultSequence.append(beforeSpanSeqnence)
                val content = foundSpan.content
                resultSequence.append(foundSpan.span)
                // This mirrors replaceSpansWithText: here the raw content length is skipped and
                // the styled span is appended.
                val afterSpanStartSeqnence = target.substring(spanStart + content.length)
                target = afterSpanStartSeqnence
                foundSpan = parseFirstMatch(target)
            }
            resultSequence.append(target)
            return resultSequence
        }
        return SpannableStringBuilder(targetStr)
    }

    /**
     * 注册解析器，已存在同类解析器时不重复注册
     */
    fun registerParser(parserType: ParserType, parser: BaseRichParser) {
        val urlType = ParserType.URL

        // A new parser is dropped if a registered parser is of its class or a subclass of it; a
        // subclass of a registered parser is still accepted.
        fun checkDuplicate(): Boolean {
            for (a2 in parsers.values) {
                if (parser::class.java.isAssignableFrom(a2::class.java)) return true
            }
            return false
        }
        if (checkDuplicate()) {
            return
        } else {
            // A new parser under an existing type replaces the old entry and keeps that key's
            // position in the map.
            parsers[parserType] = parser
            fullPattern = Pattern.compile(parsers.values.joinToString("|") { it.pattern() })  // 解析器正则
            // URL patterns are left out of both span-locating patterns.
            spanPattern = Pattern.compile(
                StringBuilder(parsers.filter { it.key != urlType }.values.joinToString("|") { it.pattern() })
                    .append("|")
                    .append("")
                    .toString()
            )
            //trailingSpanPattern
            trailingSpanPattern = Pattern.compile(".*"
                    + StringBuilder()
                .append(parsers.filter { it.key != urlType }
                    .values.joinToString("|") { it.pattern() })
                .append("|")
                .append("").toString()
            )
            return
        }
    }


    /**
     * spannable must be set before each sort, and this one instance is shared by both finders.
     */
    class SpanStartComparator : Comparator<TextColorSpan> {
        var spannable: Spannable? = null
        override fun compare(sx: TextColorSpan, sy: TextColorSpan): Int {
            return spannable!!.getSpanStart(sx) - spannable!!.getSpanStart(sy)
        }
    }
}
