// Status list helpers of the home timeline: a fetched page built for display, cached statuses readied again.
package app.common.ui.kit.status

import android.content.Context
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.status.repository.StatusRepository
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.ext.expandVideoInfoV2
import com.pelnerex.vepor.ext.statusext.buildStatusV2
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import app.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The displayable statuses of [list], in its order: full text when [isFullContent], large pictures
 * when [isHighQuality], links in [topicStyle] calling [topicListener] and [mentionListener]. With
 * [withVideoInfo] the video statuses also get their play details, fetched in one batch request.
 */
suspend fun toStatusList(
    list: List<ResStatus>,
    context: Context,
    repository: StatusRepository,
    isFullContent: Boolean,
    withVideoInfo: Boolean,
    isHighQuality: Boolean,
    topicStyle: Int,
    topicListener: TopicLinkListener,
    mentionListener: MentionLinkListener
): MutableList<Status> {
    // The per-status build runs on Dispatchers.IO, and the caller resumes on its own dispatcher.
    // map keeps the list one to one and in input order.
    val statuses = withContext(Dispatchers.IO) {
        list.map {
            it.buildStatusV2(context, repository, isFullContent, isHighQuality, topicStyle, topicListener, mentionListener)
        }.toMutableList()
    }
    // This step runs after the IO block, on the caller's context, and works on the same mutable
    // list. Without withVideoInfo the statuses come back without play details.
    if (withVideoInfo) statuses.expandVideoInfoV2(repository)
    return statuses
}

/**
 * Rebuilds the content text of cached statuses and of the statuses they repost: the stored text
 * keeps no link listeners, so links get [topicStyle] and call [topicListener] and
 * [mentionListener] of the list that shows them now.
 */
suspend fun restoreStatusList(
    list: List<Status>,
    topicStyle: Int,
    topicListener: TopicLinkListener,
    mentionListener: MentionLinkListener
) {
    // Changes the given statuses in place and returns nothing, so an empty list does nothing.
    // Reposts get the same style and listeners, so a link tapped inside a repost reaches the same
    // handlers.
    list.forEach { status ->
        status.contentSpan = StatusContentParser.buildContentSpan(
            status.content, status.urlStructList, status.poiCard, topicStyle,
            topicLinkListener = topicListener, mentionLinkListener = mentionListener
        )
        // Only one level is rebuilt: the repostStatus of a repost keeps its old span.
        status.repostStatus?.let { repost ->
            repost.contentSpan = StatusContentParser.buildContentSpan(
                repost.content, repost.urlStructList, repost.poiCard, topicStyle,
                topicLinkListener = topicListener, mentionLinkListener = mentionListener
            )
        }
    }
}

/** Readies a built home page in place, as [ViewUtils.prepareStatuses] does for the other timelines. */
fun prepareStatusList(statuses: List<Status>) = ViewUtils.prepareStatuses(statuses)
