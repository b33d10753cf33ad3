// Helper of the status list screens: the content text of a single status.
package com.pelnerex.vepor.ext

import androidx.annotation.ColorInt
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.Status

/**
 * Builds the content text of a status that did not come through a list load (one being posted or
 * reposted), and of the status it reposts, with links in the given color.
 */
suspend fun parseStatusContent(status: Status, @ColorInt linkColor: Int) {
    // The span is built from the status's own content, short urls and place card, and replaces any
    // contentSpan already set.
    status.contentSpan = StatusContentParser.buildContentSpan(
        status.content, status.urlStructList, status.poiCard, linkColor
    )
    // A repost is parsed with its own urls and place card; without repostStatus only the status
    // itself gets a span.
    status.repostStatus?.let { repost ->
        repost.contentSpan = StatusContentParser.buildContentSpan(
            repost.content, repost.urlStructList, repost.poiCard, linkColor
        )
    }
}
