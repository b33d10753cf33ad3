// The card-list conversions of MessageExt.kt under the names the presenters call them by.
package com.pelnerex.vepor.ext

import android.content.Context
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.bean.FollowerCard
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.SuperTopicProfileInfo
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.net.response.cardlist.ResCardList

/** The search result rows of this card list, as [extractSearchResult] builds them. */
suspend fun ResCardList.buildStatusList(
    context: Context,
    firstPage: Int,
    topicList: MutableList<String>,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): MutableList<SearchCompositeResult> = extractSearchResult(
    context, firstPage, topicList, statusRepository, isDark, videoThumbWidth, topicLinkListener,
    mentionLinkListener
).toMutableList()

/** [buildStatusList] on [cardList]. */
suspend fun buildCompositeStatuses(
    cardList: ResCardList,
    context: Context,
    firstPage: Int,
    topicList: MutableList<String>,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): MutableList<SearchCompositeResult> = cardList.buildStatusList(
    context, firstPage, topicList, statusRepository, isDark, videoThumbWidth, topicLinkListener,
    mentionLinkListener
)

/** The liked statuses of this card list, as [extractSentLikeResult] builds them. */
suspend fun ResCardList.buildStatusList(
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    autoPlay: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): List<Status> = extractSentLikeResult(
    context, statusRepository, isDark, autoPlay, videoThumbWidth, topicLinkListener,
    mentionLinkListener
)

/** The statuses of a profile's card list, as [extractProfileStatusResult] builds them. */
suspend fun buildStatusList(
    cardList: ResCardList,
    context: Context,
    onlyShowGroup: Boolean,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): List<Status> = cardList.extractProfileStatusResult(
    context, onlyShowGroup, statusRepository, isDark, videoThumbWidth, topicLinkListener,
    mentionLinkListener
)

/** A super topic's profile and its rows, as [extractSuperTopicProfileInfoStatusMap] builds them. */
suspend fun buildProfileStatusMap(
    cardList: ResCardList,
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): Map<SuperTopicProfileInfo?, MutableList<SearchCompositeResult>> =
    cardList.extractSuperTopicProfileInfoStatusMap(
        context, statusRepository, isDark, videoThumbWidth, topicLinkListener, mentionLinkListener
    )

/** The edit history rows of a card list, as [extractEditedHistory] builds them. */
suspend fun buildStatusEntities(
    cardList: ResCardList,
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): MutableList<SearchCompositeResult> = cardList.extractEditedHistory(
    context, statusRepository, isDark, videoThumbWidth, topicLinkListener, mentionLinkListener
).toMutableList()

/** The followers of a card list, as [extractFollowerCard] builds them. */
suspend fun buildFollowerCard(cardList: ResCardList, brandProduct: Boolean): FollowerCard =
    cardList.extractFollowerCard(brandProduct)

/** Fills in the video details of the video rows, as [expandVideoInfo] does. */
suspend fun MutableList<SearchCompositeResult>.saveStatuses(statusRepository: StatusRepository) =
    expandVideoInfo(statusRepository)

/**
 * Does exactly what saveStatuses does: hands this same list, not a copy, to expandVideoInfo with
 * the repository and returns whatever that returns. Unlike fillStatusDetails, which works on
 * toMutableList() of its receiver, any change expandVideoInfo makes to the list lands in the
 * caller's own list. Several names here (saveStatuses, loadMissingStatuses, prefetchStatuses,
 * processStatusEntities and the search-row persistStatuses) reach this one call, so changing
 * expandVideoInfo changes every screen that calls any of them; none of them adds a step of its
 * own.
 */
suspend fun MutableList<SearchCompositeResult>.loadMissingStatuses(statusRepository: StatusRepository) =
    expandVideoInfo(statusRepository)

/**
 * The parameter form of the same call, for callers that hold the rows in a variable:
 * rows.expandVideoInfo(statusRepository) with nothing before or after it. Despite the name,
 * nothing is fetched ahead beyond what expandVideoInfo itself does. Being suspend, it can only be
 * called from a coroutine or another suspend function, and the caller goes on only after
 * expandVideoInfo has returned.
 */
suspend fun prefetchStatuses(rows: MutableList<SearchCompositeResult>, statusRepository: StatusRepository) =
    rows.expandVideoInfo(statusRepository)

/**
 * The same as prefetchStatuses under another name: one call to expandVideoInfo on the rows passed
 * in. An empty list goes through as it is, with no early return here, so how empty input is
 * handled is left to expandVideoInfo. The list is passed by reference, so a caller still showing
 * these rows while this suspends shares them with expandVideoInfo.
 */
suspend fun processStatusEntities(rows: MutableList<SearchCompositeResult>, statusRepository: StatusRepository) =
    rows.expandVideoInfo(statusRepository)

/** Fills in the video details of the video statuses, as [expandVideoInfoV2] does. */
suspend fun List<Status>.fillStatusDetails(statusRepository: StatusRepository) =
    toMutableList().expandVideoInfoV2(statusRepository)

/** The positions of the section headers and the rows after them, as [extractDividerInfo] finds them. */
fun toCompositeResults(rows: MutableList<SearchCompositeResult>): List<Int> = rows.extractDividerInfo()

/**
 * The receiver form of toCompositeResults, and the same as buildExtraInfo: all three return
 * extractDividerInfo() of the list. The result is positions in the rows as they stand at the call;
 * adding, removing or reordering rows afterwards shifts what those positions point at, so a caller
 * that changes the list must compute them again. This wrapper changes nothing of its own.
 */
fun MutableList<SearchCompositeResult>.extractCardList(): List<Int> = extractDividerInfo()

/** A profile detail card: type 19 with a non-empty group. */
fun Card.isProfileDetailCard(): Boolean = isProfileInfoCard()

/** A card carrying a status. */
fun Card.isMessageCard(): Boolean = isStatusCard()

/** The statuses of a super topic's card list, built as the liked statuses are. */
suspend fun ResCardList.toStatusList(
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    autoPlay: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): List<Status> = buildStatusList(
    context, statusRepository, isDark, autoPlay, videoThumbWidth, topicLinkListener,
    mentionLinkListener
)

/** The statuses of a profile's card tab, built as the liked statuses are. */
suspend fun ResCardList.convertCards(
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    autoPlay: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener?,
    mentionLinkListener: MentionLinkListener?
): MutableList<Status> = extractSentLikeResult(
    context, statusRepository, isDark, autoPlay, videoThumbWidth, topicLinkListener,
    mentionLinkListener
).toMutableList()

/** [fillStatusDetails] for the statuses of a profile's card tab. */
@JvmName("persistStatusList")
suspend fun List<Status>.persistStatuses(statusRepository: StatusRepository) =
    fillStatusDetails(statusRepository)

/** [fillStatusDetails] for the statuses of a super topic's home page. */
suspend fun List<Status>.loadSentLikes(statusRepository: StatusRepository) =
    fillStatusDetails(statusRepository)

/** [buildStatusList] of the search rows on [cardList]. */
suspend fun buildSearchCompositeResults(
    cardList: ResCardList,
    context: Context,
    firstPage: Int,
    topicList: MutableList<String>,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): MutableList<SearchCompositeResult> = cardList.buildStatusList(
    context, firstPage, topicList, statusRepository, isDark, videoThumbWidth, topicLinkListener,
    mentionLinkListener
)

/** [buildStatusList] of the search rows, for the usual-visit super topics. */
suspend fun ResCardList.fetchCompositeItems(
    context: Context,
    firstPage: Int,
    topicList: MutableList<String>,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): MutableList<SearchCompositeResult> = buildStatusList(
    context, firstPage, topicList, statusRepository, isDark, videoThumbWidth, topicLinkListener,
    mentionLinkListener
)

/** The header positions of these rows, as [extractDividerInfo] finds them. */
fun MutableList<SearchCompositeResult>.buildExtraInfo(): List<Int> = extractDividerInfo()

/** [buildStatusList] of the search rows on [card], under the super topic tabs' argument names. */
suspend fun convertCardList(
    card: ResCardList,
    context: Context,
    cardListInfoKind: Int,
    blockIds: MutableList<String>,
    statusDataSource: StatusRepository,
    isFromHashtag: Boolean,
    position: Int,
    onHashTagClickListener: TopicLinkListener,
    onMentionClickListener: MentionLinkListener
): MutableList<SearchCompositeResult> = card.buildStatusList(
    context, cardListInfoKind, blockIds, statusDataSource, isFromHashtag, position,
    onHashTagClickListener, onMentionClickListener
)

suspend fun MutableList<SearchCompositeResult>.persistStatuses(statusRepository: StatusRepository) =
    expandVideoInfo(statusRepository)
