// Builds the text a status row shows before the row is put back into a list.
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.Status

/**
 * Parses this status's content (emoticons, links, topics, mentions) into contentSpan with links
 * in [textColor], and the reposted status's content likewise (with this status's short urls and
 * no place card). Suspends until both spans are built.
 */
suspend fun Status.await(textColor: Int) {
    // The two spans are built one after the other, each call suspending until it is done.
    contentSpan = StatusContentParser.buildContentSpan(content, urlStructList, poiCard, textColor)
    repostStatus?.let {
        // Unlike parseStatusContent, the reposted text is matched against the outer status's
        // urlStructList, and null goes in for the place card.
        it.contentSpan = StatusContentParser.buildContentSpan(it.content, urlStructList, null, textColor)
    }
}
