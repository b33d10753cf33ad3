/*
 * Turns raw status and comment text into a styled, clickable SerializableSpannableStringBuilder.
 * Both buildContentSpan and CommentContentBuilder.build first rebuild the text with bracketed
 * emoticon names swapped for font glyphs. They then run a fixed series of regex passes over the
 * growing builder: some passes only attach spans, while others replace the matched text with an
 * icon glyph plus a label. Every replacement pass that uses findAll walks its matches from last to
 * first so that earlier ranges stay valid. Each span keeps the listeners it was built with and
 * forwards its two kinds of click to them. Status text is built on Dispatchers.IO inside a suspend
 * call, and comment text is built on the calling thread.
 */
package com.pelnerex.vepor.common

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.annotation.ColorInt
import app.comment.text.ClickableLinkSpan
import app.comment.text.CommentLinkListener
import app.comment.text.EmoticonManager
import app.comment.text.MentionLinkListener
import app.comment.text.StatusLinkListener
import app.comment.text.TopicLinkListener
import app.imagepicker.CustomTypefaceSpan
import app.ui.base.FontHolder
import app.main.core.ui.link.LinkPatterns
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.statusext.getLinkIconFont
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import java.util.regex.Pattern
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Every call builds a fresh builder, so calls share only the emoticon table and the default
 * typeface read from FontHolder.
 */
object StatusContentParser {

    /** buildContentSpan under the name and listener names the chat screens use. */
    suspend fun parseContent(
        text: String,
        shortUrls: List<UrlStruct>?, poiCard: PoiCard?,
        @ColorInt textColor: Int,
        topicListener: TopicLinkListener? = null,
        mentionListener: MentionLinkListener? = null
    ): SerializableSpannableStringBuilder = buildContentSpan(
        text, shortUrls, poiCard, textColor, topicLinkListener = topicListener, mentionLinkListener = mentionListener
    )

    /**
     * Passes run in this order: emoticons, the first occurrence of each short URL, mentions,
     * topics, full http(s) URLs, the trailing expand marker, then the POI card. Mentions and
     * topics are matched after short URLs become their titles, so a title containing @ or # also
     * gets a span. textSize is applied only to emoticon glyphs.
     */
    suspend fun buildContentSpan(
        text: String,
        shortUrls: List<UrlStruct>?, poiCard: PoiCard?,
        @ColorInt textColor: Int,
        textSize: Int = ViewUtils.dp(20),
        topicLinkListener: TopicLinkListener? = null,
        mentionLinkListener: MentionLinkListener? = null
    ): SerializableSpannableStringBuilder = withContext(Dispatchers.IO) {
        // Any failure is printed and then rethrown, so the caller's coroutine still receives the
        // original exception.
        try {
            // The buffer is reused for each match. It is cleared, then appendReplacement fills it
            // with the text since the last replacement followed by the glyph.
            val buffer = StringBuffer()
            val spannedText = SerializableSpannableStringBuilder("")
            // This is a non-greedy match of a bracketed run with no whitespace, such as "[smile]"
            // in "hi[smile]!". The lookup below uses group(), so the brackets are part of the key.
            Pattern.compile("\\[(\\S+?)]").matcher(text).run {
                while (find()) {
                    buffer.setLength(0)
                    val originalText = group()
                    // A name missing from the table is left alone. Because appendReplacement is
                    // not called, its text stays pending and is copied with the next replacement's
                    // prefix or with the tail.
                    EmoticonManager.emoticonByName[originalText]?.apply {
                        appendReplacement(buffer, this)
                        spannedText.append(buffer.toString())
                        //emoticon is appended at tail
                        val start = spannedText.length - this.length
                        // start is where the glyph begins. For "hi[smile]" with a one-character
                        // glyph, the builder holds "hi" plus the glyph, so its length is 3 and
                        // start is 2. Both spans cover only the glyph.
                        spannedText.setSpan(
                            CustomTypefaceSpan(FontHolder.defaultTypeface),
                            start,
                            spannedText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannedText.setSpan(
                            AbsoluteSizeSpan(textSize),
                            start,
                            spannedText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // The buffer is cleared, then receives everything after the last replacement,
                // including any unknown bracket names, for the append below.
                buffer.setLength(0)
                appendTail(buffer)
            }
            spannedText.append(
                buffer.toString()
            )
            // find returns a single match, so only the first occurrence of each short URL is
            // replaced. The quoted pattern matches the URL literally. Each later short URL
            // searches text that earlier ones have already changed.
            shortUrls?.forEach { shortLink ->
                shortLink.shortUrl?.let { quoteShortLink ->
                    Regex(Pattern.quote(quoteShortLink)).find(spannedText, 0)
                }?.groups?.get(0)?.let {
                    // The typeface span below covers only index 0, which is the first character
                    // produced by getLinkIconFont. urlTitle follows it.
                    val urlText =
                        getLinkIconFont(shortLink) + shortLink.urlTitle
                    val spanUrl = SpannableString(urlText)
                    spanUrl.setSpan(
                        CustomTypefaceSpan(FontHolder.defaultTypeface),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanUrl.setSpan(
                        ShortUrlSpan(
                            textColor,
                            shortLink,
                            mentionLinkListener,
                            topicLinkListener,
                            spannedText
                        ),
                        0, spanUrl.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // range.last is inclusive, so adding 1 gives replace's exclusive end. A match
                    // at 4..21 replaces characters 4 through 21 with the icon and the title.
                    spannedText.replace(it.range.first, it.range.last + 1, spanUrl)
                }
            }


            // This pass only attaches spans and leaves the text length unchanged, so forward order
            // keeps every match range valid.
            Regex("@[\\w-·]+").findAll(spannedText).forEach {
                spannedText.apply {
                    setSpan(
                        MentionSpan(
                            it,
                            textColor,
                            mentionLinkListener,
                            topicLinkListener,
                            spannedText
                        ),
                        it.range.first,
                        it.range.last + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // The class is the intersection of printable and CJK ideograph characters with not-#,
            // so this matches text between two hashes with no hash inside. For "#a#b#", it yields
            // only "#a#".
            Regex("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#").findAll(
                spannedText
            ).forEach {
                spannedText.apply {
                    setSpan(
                        TopicSpan(
                            it,
                            textColor,
                            mentionLinkListener,
                            topicLinkListener,
                            spannedText
                        ),
                        it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }


            // Matches are collected first and then replaced from last to first. Each replacement
            // swaps the URL for the icon and label, which changes the length, and walking
            // backwards keeps the ranges of the earlier, unhandled matches correct.
            Regex("(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]").findAll(
                spannedText
            ).toList().asReversed().forEach {
                spannedText.apply {
                    // Every full URL becomes the same resource glyph plus label. The URL itself
                    // survives only inside the LinkSpan.
                    val LinkText = ViewUtils.getString(R.string.link_icon) + ViewUtils.getString(R.string.link)
                    var SpanLink = SpannableString(LinkText)
                    SpanLink.setSpan(
                        CustomTypefaceSpan(FontHolder.defaultTypeface),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    SpanLink.setSpan(
                        LinkSpan(
                            it,
                            textColor,
                            mentionLinkListener,
                            topicLinkListener,
                            spannedText
                        ),
                        0, SpanLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannedText.replace(
                        it.range.first,
                        it.range.last + 1,
                        SpanLink
                    )
                }
            }

            // The pattern needs three dots, the two marker characters and one whitespace character
            // at the end of the text. Offsets first+3 to first+5 cover just the two marker
            // characters, so a match at 10 gets a span from 13 to 15.
            Regex("\\.\\.\\.全文\\s$").findAll(spannedText).forEach {
                spannedText.apply {
                    setSpan(
                        ExpandSpan(textColor, spannedText),
                        it.range.first + 3,
                        it.range.first + 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // The POI card is appended after every regex pass, so its title is never matched as a
            // mention, topic or link.
            poiCard?.let {
                val poiText = ViewUtils.getString(R.string.poi_card) + it.title
                spannedText.append(poiText)
                val clsInner = object : ClickableLinkSpan(textColor) {
                    override fun onClick(widget: View) {
                    }

                    override fun onLinkClick(view: View) {
                    }
                }
                // The typeface covers only the first character of poiText, which comes from the
                // poi_card string.
                spannedText.setSpan(
                    CustomTypefaceSpan(FontHolder.defaultTypeface),
                    spannedText.length - poiText.length,
                    spannedText.length - poiText.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The clickable range is computed from the end, because poiText was just appended
                // and is therefore the last poiText.length characters.
                spannedText.setSpan(
                    clsInner,
                    spannedText.length - poiText.length, spannedText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // This value is the result of the withContext block and is returned to the suspended
            // caller.
            spannedText
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * The span holds the UrlStruct instead of the displayed text, because the text now shows the
     * title. onLinkClick goes to the mention listener and onClick to the topic listener. When a
     * listener is null, that click does nothing.
     */
    private class ShortUrlSpan internal constructor(
        @ColorInt textColor: Int, private val match2: UrlStruct,
        private val mentionLinkListener: MentionLinkListener?,
        private val topicLinkListener: TopicLinkListener?,
        spannedText: SerializableSpannableStringBuilder?
    ) : ClickableLinkSpan(textColor) {
        override fun onLinkClick(view: View) {
            if (mentionLinkListener != null) {
                mentionLinkListener.onUrlClick(view, match2)
            }
        }

        override fun onClick(widget: View) {
            if (topicLinkListener != null) {
                topicLinkListener.onUrlClick2(widget, match2)
            }
        }
    }

    /**
     * Both clicks receive the URL string captured at construction, not the glyph and label shown
     * in its place.
     */
    private class LinkSpan internal constructor(
        private val match2: MatchResult,
        @ColorInt textColor: Int,
        private val mentionLinkListener: MentionLinkListener?,
        private val topicLinkListener: TopicLinkListener?,
        spannedText: SerializableSpannableStringBuilder?
    ) : ClickableLinkSpan(textColor) {
        // Read now: the URL is replaced in the text right after, and the match reads the text.
        private val url = match2.value

        override fun onLinkClick(view: View) {
            if (mentionLinkListener != null) {
                mentionLinkListener.onMentionClick(view, url)
            }
        }

        override fun onClick(widget: View) {
            if (topicLinkListener != null) {
                topicLinkListener.onEmailClick2(widget, url)
            }
        }
    }

    /**
     * Each click forwards match2.value to whichever listener is present. When both listeners are
     * null, the span only colours the text.
     */
    private class TopicSpan internal constructor(
        private val match2: MatchResult,
        @ColorInt textColor: Int,
        private val mentionLinkListener: MentionLinkListener?,
        private val topicLinkListener: TopicLinkListener?,
        spannedText: SerializableSpannableStringBuilder?
    ) : ClickableLinkSpan(textColor) {
        override fun onLinkClick(view: View) {
            if (mentionLinkListener != null) {
                mentionLinkListener.onTopicClick(view, match2.value)

            }

        }

        override fun onClick(widget: View) {
            if (topicLinkListener != null) {
                topicLinkListener.onMentionClick2(widget, match2.value)

            }
        }
    }

    /**
     * Built from the mention regex, so match2.value begins with the @ character.
     */
    private class MentionSpan internal constructor(
        private val match2: MatchResult,
        @ColorInt textColor: Int,
        private val mentionLinkListener: MentionLinkListener?,
        private val topicLinkListener: TopicLinkListener?,
        spannedText: SerializableSpannableStringBuilder?
    ) : ClickableLinkSpan(textColor) {

        override fun onLinkClick(view: View) {

            if (mentionLinkListener != null) {
                mentionLinkListener.onEmailClick(view, match2.value)
            }
        }

        override fun onClick(widget: View) {
            if (topicLinkListener != null) {
                topicLinkListener.onTopicClick2(widget, match2.value)

            }
        }
    }

    /**
     * Attached to the expand marker at the end of truncated text. onLinkClick does nothing, and
     * onClick hands the tap to the enclosing view.
     */
    private class ExpandSpan internal constructor(
        @ColorInt textColor: Int,
        spannedText: SerializableSpannableStringBuilder?
    ) : ClickableLinkSpan(textColor) {
        override fun onLinkClick(view: View) {

        }

        /**
         * The widget's parent is cast to View, and performClick runs the parent's own click
         * listener, so tapping the marker acts like tapping the surrounding item.
         */
        override fun onClick(widget: View) {
            (widget.getParent() as View).performClick()
        }

    }

    /** A comment's text as a span, built by CommentContentBuilder on the calling thread. */
    fun buildCommentContentSpan(
        text: String,
        textSize: Int,
        listener: StatusLinkListener?,
        clickListener: CommentLinkListener?,
        textColor: Int,
        hideReplyPrefix: Boolean,
        comment: StatusComment?,
        replyNames: List<String>?,
        shortUrls: List<UrlStruct>?
    ): SerializableSpannableStringBuilder = CommentContentBuilder(
        text, textSize, listener, clickListener, textColor, hideReplyPrefix, comment, replyNames, shortUrls
    ).build()

    /**
     * Holds one comment's inputs for a single build. Its inner span classes read listener,
     * clickListener and comment from this builder, so each span keeps the builder reachable for as
     * long as the span lives.
     */
    class CommentContentBuilder(
        val text: String,
        val textSize: Int,
        private val listener: StatusLinkListener?,
        private val clickListener: CommentLinkListener?,
        val textColor: Int,
        val hideReplyPrefix: Boolean,
        val comment: StatusComment?,
        val replyNames: List<String>?,
        val shortUrls: List<UrlStruct>?
    ) {

        fun build(): SerializableSpannableStringBuilder {
            val buffer = StringBuffer()
            val content = SerializableSpannableStringBuilder("")
            // This is the same emoticon rebuild as in buildContentSpan. Unknown names are carried
            // into the next prefix or into the tail appended below.
            Pattern.compile("\\[(\\S+?)]").matcher(text).run {
                while (find()) {
                    buffer.setLength(0)
                    val originalText = group()
                    EmoticonManager.emoticonByName[originalText]
                        ?.apply {
                            appendReplacement(buffer, this)
                            content!!.append(buffer.toString())
                            //emoticon is appended at tail
                            val start = content!!.length - this.length
                            content!!.setSpan(
                                CustomTypefaceSpan(FontHolder.defaultTypeface),
                                start,
                                content!!.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            content!!.setSpan(
                                AbsoluteSizeSpan(textSize),
                                start,
                                content!!.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                }
                buffer.setLength(0)
                appendTail(buffer)
            }
            content!!.append(buffer.toString())

            // Mentions only get spans, so forward order is fine. Each span uses the inner
            // MentionSpan and therefore the builder's listeners.
            Regex("@[\\w-·]+").findAll(content).forEach {
                content.apply {
                    setSpan(MentionSpan(it, textColor, content), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }



            // Reply prefix and user name spans are added only when the prefix is shown and a
            // comment exists for the callbacks.
            if (!hideReplyPrefix && comment != null) {
                // Each name is turned into a regex anchored with ^ to the start of the whole text,
                // so only a name at index 0 gets a ReplyPrefixSpan.
                replyNames?.forEach {
                    "^$it".toRegex().findAll(content).forEach { matchResult ->
                        content.apply {
                            setSpan(
                                ReplyPrefixSpan(matchResult, textColor, content),
                                matchResult.range.first, matchResult.range.last + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                "^.*?:".toRegex().findAll(content).forEach { matchResult ->
                    content!!.apply {
                        // The non-greedy match runs from index 0 to the first colon. The span ends
                        // at range.last, so the colon is left out: for "Ann: hi", the span covers
                        // 0 to 3, which is "Ann". If the first line has no colon, no span is set.
                        setSpan(
                            UserNameSpan(matchResult, textColor, content),
                            matchResult.range.first,
                            matchResult.range.last,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            //special link
            Regex(LinkPatterns.service_link).findAll(content).forEach { matchResult ->
                content!!.apply {
                    // The typeface goes on the last character of each service link match, and the
                    // CommentLinkSpan below covers the whole match.
                    setSpan(
                        CustomTypefaceSpan(FontHolder.defaultTypeface),
                        matchResult.range.last,
                        matchResult.range.last + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(CommentLinkSpan(matchResult, textColor, content), matchResult.range.first, matchResult.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            //topic span
            Regex("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#").findAll(content).forEach { matchResult ->
                content.apply {

                    // Topic spans use the inner TopicSpan, so their clicks go to this builder's
                    // listener and clickListener.
                    setSpan(TopicSpan(matchResult, textColor, content), matchResult.range.first, matchResult.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }
            // Only entries with a shortUrl are used. The pattern needs one glyph character from
            // the given range right before the literal URL. That character is kept as the icon and
            // the URL is swapped for urlTitle, working from the last match back.
            shortUrls?.filter { it.shortUrl != null }?.forEach { url ->
                ("[\uE900-\uE99A]" + Pattern.quote(url.shortUrl!!))
                    .toRegex().findAll(content).toList().asReversed().forEach {
                        // For a match made of the glyph followed by the short URL, with a title of
                        // "Page", urlText is that glyph followed by "Page". The typeface span then
                        // covers the glyph at index 0.
                        val urlText = it.value.subSequence(0, 1).toString() + url.urlTitle
                        val span = SpannableString(urlText)
                        span.setSpan(
                            CustomTypefaceSpan(FontHolder.defaultTypeface),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span.setSpan(
                            ShortUrlSpan(textColor, url, content),
                            0,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The whole match is replaced, glyph included, which is why urlText starts
                        // with that same glyph.
                        content!!.replace(it.range.first, it.range.last + 1, span)
                    }
            }

            "http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]".toRegex()
                .findAll(content)
                .toList().asReversed()
                .forEach {
                    content!!.apply {
                        val link =
                            ViewUtils.getString(R.string.link_icon) + ViewUtils.getString(R.string.link)
                        val span = SpannableString(link)
                        span.setSpan(
                            CustomTypefaceSpan(FontHolder.defaultTypeface),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span.setSpan(
                            LinkSpan(it, textColor, content),
                            0,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        content.replace(it.range.first, it.range.last + 1, span)
                    }

                }


            return content
        }

        // Both clicks do nothing when there is no comment. Otherwise, the comment and the matched
        // text go to onCommentReply, through listener for onLinkClick or through clickListener for
        // onClick.
        inner class CommentLinkSpan internal constructor(
            private val match: MatchResult,
            private val commentResource: Int,
            spanArg: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(commentResource) {

            override fun onLinkClick(view: View) {
                comment?.also {
                    listener?.onCommentReply(
                        it,
                        match.value
                    )
                }
            }


            override fun onClick(widget: View) {
                comment?.also {
                    clickListener?.onCommentReply(
                        it,
                        match.value
                    )
                }
            }
        }


        // The matched name text is forwarded to onTextClick on whichever of the two listeners is
        // set.
        inner class ReplyPrefixSpan internal constructor(
            private val match: MatchResult,
            private val commentResource: Int,
            spanArg: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(commentResource) {
            override fun onLinkClick(view: View) {

                listener?.onTextClick(match.value)
            }


            override fun onClick(widget: View) {
                clickListener?.onTextClick(match.value)
            }
        }

        // Covers the text before the first colon. Clicks forward match.value to onTextClick.
        inner class UserNameSpan internal constructor(
            private val match: MatchResult,
            private val commentResource: Int,
            spanArg: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(commentResource) {
            override fun onLinkClick(view: View) {
                listener?.onTextClick(match.value)
            }


            override fun onClick(widget: View) {
                clickListener?.onTextClick(match.value)
            }
        }

        // Both clicks forward match.value, read from the match made before this link was replaced.
        inner class LinkSpan internal constructor(
            private val match: MatchResult,
            @ColorInt textColor: Int,
            spannedText: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(textColor) {
            override fun onLinkClick(view: View) {


                listener?.onMentionClick(
                    view,
                    match.value
                )

            }

            override fun onClick(widget: View) {

                clickListener?.onEmailClick(widget, match.value)
            }
        }

        // onLinkClick reports to listener.onTopicClick, and onClick reports to
        // clickListener.onMentionClick.
        inner class TopicSpan internal constructor(
            private val match: MatchResult,
            private val commentResource: Int,
            spanArg: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(commentResource) {
            override fun onLinkClick(view: View) {
                listener?.onTopicClick(
                    view,
                    match.value
                )
            }

            override fun onClick(widget: View) {

                clickListener?.onMentionClick(widget, match.value)

            }
        }

        // onLinkClick reports to listener.onEmailClick, and onClick reports to
        // clickListener.onTopicClick.
        inner class MentionSpan internal constructor(
            private val match: MatchResult,
            private val commentResource: Int,
            spanArg: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(commentResource) {
            override fun onLinkClick(view: View) {
                listener?.onEmailClick(
                    view,
                    match.value
                )
            }

            override fun onClick(widget: View) {

                clickListener?.onTopicClick(widget, match.value)

            }
        }

        // Clicks receive the UrlStruct, not the displayed title. When a listener is null, that
        // click is ignored.
        inner class ShortUrlSpan internal constructor(
            private val commentResource: Int,
            private val shortUrl: UrlStruct,
            spanArg: SerializableSpannableStringBuilder?
        ) : ClickableLinkSpan(commentResource) {
            override fun onLinkClick(view: View) {
                listener?.onUrlClick(view, shortUrl)
            }

            override fun onClick(widget: View) {
                clickListener?.onUrlClick(widget, shortUrl)
            }
        }
    }

}
