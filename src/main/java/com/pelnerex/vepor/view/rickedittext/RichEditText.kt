/*
 * An AppCompatEditText that keeps parsed spans whole. Selection ends are snapped to span edges,
 * and a delete press right after a span first selects the whole span. Cut, copy and paste convert
 * between spans and plain text through SpanParserManager.nullSentinel. onSelectionChanged,
 * adjustSelectionOffset and setSelection form one loop, which lastSelectionStart and
 * lastSelectionEnd end once the adjusted selection is applied. setText places the cursor by
 * cursorMode, read in the constructor, and the cut and paste branches then set the cursor again.
 */
package com.pelnerex.vepor.view.rickedittext

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import cn.jzvd.R
import app.client.ui.widget.richtext.parser.SpanParserManager
import com.elvishew.xlog.XLog

class RichEditText : AppCompatEditText, View.OnKeyListener {
    /**
     * Last selection written back by onSelectionChanged. The setSelection call there fires
     * onSelectionChanged again, and the matching values make that second call do nothing.
     */
    private var lastSelectionStart                  = 0
    private var lastSelectionEnd                    = 0
    /**
     * Mirrors the last value passed to setEnabled; read in onAttachedToWindow.
     */
    private var enabled                             = false
    /**
     * 0 puts the cursor at the start after setText, and any other value puts it at the end; set
     * from the layout attribute in the constructor.
     */
    private var cursorMode                          = 1
    private fun copyToClipboard(spannableStringBuilder: SpannableStringBuilder) {
        // Spans are swapped for their text form before copying, and the result goes to the
        // clipboard as plain text with no label.
        val clipboardManager    = context.getSystemService(Context.CLIPBOARD_SERVICE)  as ClipboardManager
        val spanParserManager   = SpanParserManager.nullSentinel
        val spannable1 = spanParserManager.replaceSpansWithText(spannableStringBuilder)
        clipboardManager.primaryClip = ClipData(ClipData.newPlainText(null, spannable1))
    }

    @SuppressLint("MissingSuperCall")
    override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
        try {
            // An empty selection at 0 and a repeat of the last adjusted selection are both
            // skipped.
            if ((selectionStart != 0 || selectionEnd != 0)
                     && (selectionStart != lastSelectionStart || selectionEnd != lastSelectionEnd)) {
                var _selectionStart = selectionStart
                var _selectionEnd   = selectionEnd
                // -1 means the offset needs no move; otherwise each end takes the snapped offset.
                var _selectionOffset = adjustSelectionOffset(selectionStart)
                if (_selectionOffset != -1) {
                    _selectionStart = _selectionOffset
                }
                _selectionOffset = adjustSelectionOffset(selectionEnd)
                if (_selectionOffset != -1) {
                    _selectionEnd   = _selectionOffset
                }
                lastSelectionStart = _selectionStart
                lastSelectionEnd   = _selectionEnd
                setSelection(_selectionStart, _selectionEnd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setEnabled(_enabled: Boolean) {
        enabled =  _enabled
        super.setEnabled(_enabled)
    }

    /**
     * A negative start or an end past the text length is dropped without error.
     */
    override fun setSelection(start: Int, stop: Int) {
        val length = text.toString().length
        if (start < 0 || stop > length) return
        super.setSelection(start, stop)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
        if (text.isNotEmpty()) {
            if (cursorMode == 0) setSelection(0)
            else {
                setSelection(text.length)
            }
        }
    }

    /**
     * Returns the nearer edge of a span around paramInt, or -1 for empty text or when no span is
     * found. It narrows the text to a window running from the end of the last span before paramInt
     * to the start of the first span after it, then takes the span found in that window.
     */
    private fun adjustSelectionOffset(paramInt: Int): Int {
        val text: CharSequence? = text
        if (text == null || (text == null || text.isEmpty())) {
            return -1
        }
        // End of the nearest span before the offset, located by the last occurrence of its text in
        // the prefix; 0 when there is none.
        var beforeLength    = 0
        // The casts rely on the editable text being a SpannableStringBuilder, whose subSequence
        // returns the same type.
        var startStr        = text.subSequence(0, paramInt)      as  SpannableStringBuilder
        val spanParserManager    = SpanParserManager.nullSentinel
        val lastRichItem    = spanParserManager.findLastSpan(startStr)
        if (lastRichItem != null) {
            val str1   = startStr.toString()
            val str2 = lastRichItem.span.toString()
            val k    = str1.lastIndexOf(str2)
            val m    = lastRichItem.span.length
            beforeLength = k + m
        }
        val builder2 = text.subSequence(paramInt, text.length) as  SpannableStringBuilder
        val found2   = spanParserManager.findFirstSpan(builder2)
        // Start of the first span after the offset, moved into full-text positions by adding the
        // prefix length; the text length when there is none.
        var afterLength = text.length
        if (found2 != null) {
            afterLength = startStr.length + found2.index
        }
        val middleStr    = text.subSequence(beforeLength, afterLength) as  SpannableStringBuilder
        val richItem = spanParserManager.findLastSpan(middleStr)
        if (richItem != null) {
            val k  = middleStr.toString()
            val str = richItem.span.toString()
            val m  = k.indexOf(str, 0, false) + beforeLength
            val n  = richItem.span.length + m
            // Picks the nearer edge, with ties going to the end. For a span with m = 2 and n = 5,
            // offset 3 gives 1 >= 2, which is false, so 2 is returned; offset 4 gives 2 >= 1, so 5
            // is returned.
            return if (paramInt - m >= n - paramInt) n else m
        }
        return -1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            if (!enabled) return
            super.setEnabled(false)
            super.setEnabled(enabled)
        } catch (_e: Exception) {
            _e.printStackTrace()
        }
    }

    /**
     * Consumes only a delete key press with no range selected, where the text before the cursor
     * ends in the last span found there. It then selects that span and returns true, so the next
     * press deletes the whole span. With the cursor at 5 after a span of length 3, the selection
     * becomes 2 to 5.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        /**     只处理删除事件        **/
        var isprocessed = false
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            /** 只处理 首次按下事件 **/
            if (event.action == KeyEvent.ACTION_DOWN) {
                val selectIndex : Int    = selectionStart
                val ssb                 = text!!.subSequence(0, selectIndex) as SpannableStringBuilder
                val beforefound         =  SpanParserManager.nullSentinel.findLastSpan(ssb)
                val beforeBuilderReverse = ( beforefound != null && ssb.toString().endsWith(beforefound.span.toString()))
                if (beforeBuilderReverse && selectIndex == selectionEnd) {
                    val selectionStart   = selectIndex
                    val beforeBuilder    = text!!.subSequence(0, selectionStart) as SpannableStringBuilder
                    val found            = SpanParserManager.nullSentinel.findLastSpan(beforeBuilder)
                    val index            = found!!.span.length
                    /**        实现删除时选中 这一块        **/
                    clearFocus()
                    requestFocus()
                    setSelection(selectionStart - index, selectionStart)
                    isprocessed = true
                }
            }
        }
        return isprocessed
    }

    @SuppressLint("SetTextI18n")
    override fun onTextContextMenuItem(id: Int): Boolean {
        var issueDefault = true
        /**   By this implement , the copy content will include text edit only ! let's go   **/
        val curSelectStart  = selectionStart                // 索引编号从 0开始
        val curSelectEnd    = selectionEnd                  // 结尾位置不计入选中
        val start           = 0
        val end             = text!!.length

        // The selection and the text on each side are taken before the when, so every branch works
        // on the text as it was when the item was chosen.
        val curSelect = text!!.subSequence(curSelectStart, curSelectEnd) as SpannableStringBuilder
        val beforeStr = text!!.subSequence(start, curSelectStart)
        val afterStr  = text!!.subSequence(curSelectEnd, end)

        when (id) {
            android.R.id.cut    -> {
                // The remaining text is rebuilt with its spans, and the cursor is placed where the
                // cut content was.
                setText(SpannableStringBuilder(beforeStr).append(afterStr))
                // setText above placed the cursor by cursorMode, so it is moved back to where the
                // cut text began.
                setSelection(curSelectStart)
                copyToClipboard(curSelect)
                issueDefault = false
            }
            android.R.id.copy   -> {
                XLog.d("copy content ==== $curSelect")
                copyToClipboard(curSelect)
                issueDefault = false
            }
            android.R.id.paste  -> {
                val manager   = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip      = manager.primaryClip
                // Uses the last clip item's text; with no clip or no text, the default paste runs
                // instead.
                val item       = clip?.getItemAt(clip.itemCount - 1)?.text ?: return super.onTextContextMenuItem(id)
                var str   = item.toString()                                 // 从剪贴板中取得的原始内容
                val string = SpannableStringBuilder(str)    // 未解析的原始内容

                val beforeSelectContent = when (curSelectStart) {                   // 选中开头的 之前的部分文字
                    0 -> {
                        SpannableStringBuilder("")
                    }
                    else -> {
                        text!!.subSequence(0, curSelectStart) as SpannableStringBuilder  // 索引编号从 0开始
                    }
                }
                val afterSelectContent = when (curSelectEnd) {
                    text!!.length -> {
                        SpannableStringBuilder("")
                    }                                  // 选中结尾的下一个之后的部分文字，结尾本身不被选中
                    else -> {
                        text!!.subSequence(curSelectEnd, text!!.length) as SpannableStringBuilder  // 索引编号从 0开始
                    }
                }
                val parsedResult = SpanParserManager.nullSentinel.buildSpannable(context, string.toString())
                val newBuilder = SpannableStringBuilder()
                newBuilder.append(beforeSelectContent).append(parsedResult).append(afterSelectContent)
                setText(newBuilder)
                // The cursor goes after the inserted content, measured by the parsed result's
                // length.
                setSelection(curSelectStart + parsedResult.length)
                issueDefault = false
            }
        }

        return when (issueDefault) {
            false -> true
            else  -> super.onTextContextMenuItem(id)
        }
    }

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = R.attr.editTextStyle) : super(context, attrs, defStyle) {
        // Registering itself is what routes key events to onKey.
        setOnKeyListener(this)
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(attrs, com.pelnerex.vepor.R.styleable.RichEditText, 0, 0)
            val indexCount = typeArray.indexCount
            for (i in 0 until indexCount) {
                // Index 0 of the RichEditText styleable sets cursorMode, with 1 as the default.
                when (val attr = typeArray.getIndex(i)) {
                    0 -> {
                        cursorMode = typeArray.getInt(attr, 1)
                    }
                }
            }
            typeArray.recycle()
        }
    }
}
