// Display text of a status that arrives outside the timeline loaders (a repost just sent).
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.Status

/** Builds the content span of [status] from its text, links and place, in [textColor]. */
suspend fun bindStatusText(status: Status, textColor: Int) {
    // Only the status itself is parsed: a status it reposts keeps whatever contentSpan it had,
    // unlike parseStatusContent and Status.await.
    status.contentSpan = StatusContentParser.buildContentSpan(status.content, status.urlStructList, status.poiCard, textColor)
}
