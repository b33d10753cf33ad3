// Helpers of the status builders in this package: counts, texts, categories and the first reading of a ResStatus.
package com.pelnerex.vepor.ext.statusext

import app.status.repository.StatusRepository
import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.PageInfo
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusLabel
import com.pelnerex.vepor.mvp.bean.UrlStruct

/** A count as the lists show it, in units of ten thousand past 9999, with [digits] decimals. */
fun Long.toFloatWanValue(digits: Int): String = ViewUtils.formatCount(this, digits)

/** A count written by [toFloatWanValue] read back. */
fun String.toWanLong(): Long = ViewUtils.parseCount(this)

/** The first group [regex] finds in this text, or "" when it finds none. */
fun String.extractString(regex: String): String = Regex(regex).find(this)?.groupValues?.getOrNull(1) ?: ""

/**
 * What the builders read first of a status: its [category] (getCategory, which may put the video
 * card of pageInfo's card list in its place), its links with those of its long text, and the page
 * card after that pick.
 */
class StatusExtraInfo(val category: Int, val urlStructList: List<UrlStruct>, val pageInfo: PageInfo?)

/**
 * getCategory is called before pageInfo is read, so the page card handed on is the one left after
 * that call.
 */
fun ResStatus.buildExtraInfo(): StatusExtraInfo {
    val category = getCategory()
    /**
     * The status's own links come first and its long text's after; distinctBy keeps the first link
     * of each key (shortUrl, or oriUrl when shortUrl is null), so a link in both lists appears
     * once, and links with both null share one key and only the first is kept.
     */
    val links = (urlStructList + longText?.urlStructList.orEmpty()).distinctBy { it.shortUrl ?: it.oriUrl }
    return StatusExtraInfo(category, links, pageInfo)
}

/** The label a status shows over its text (the server's title), or null without one. */
fun ResStatus.annotate(): StatusLabel? = label?.takeIf { it.text.isNotEmpty() }

/** The text [status] shows: its long text when [isFullContent] and the long text came with it, else its text. */
fun simplifyContent(isFullContent: Boolean, status: ResStatus): String =
    if (isFullContent) status.longText?.content ?: status.text else status.text

/** The text the status that [status] reposts shows, as [simplifyContent] picks it. */
fun simplifyRetweetContent(isFullContent: Boolean, status: ResStatus): String =
    simplifyContent(isFullContent, status.retweetedStatus!!)

/**
 * The category of this reposted status inside a repost of [category]: the plain category the
 * repost category stands for (3 to 2, 6 to 4, 7 to 5, each other odd one to the even one before
 * it), or 1 when the reposted status has no usable user.
 */
fun ResStatus.getRetweetCategory(category: Int): Int {
    // A reposted status without a usable user falls to 1 whatever the repost category.
    if (isUserNull()) return 1
    // Worked values: 6 gives 4, 7 gives 5, 3 gives 2, 5 gives 4, 9 gives 8; even categories and 1
    // come back unchanged.
    return when (category) {
        6 -> 4
        7 -> 5
        else -> if (category >= 3 && category % 2 == 1) category - 1 else category
    }
}

/**
 * The video details of [status]'s own video or, when it has none, of its repost's: the result
 * carries them in videoInfo, and its mediaInfo is null when they belong to the repost.
 */
suspend fun StatusRepository.fetchVideoBatch(status: Status): Status {
    // The status's own mediaInfo is preferred; without it the repost must exist and carry
    // mediaInfo, or the !! throws.
    val media = status.mediaInfo ?: status.repostStatus!!.mediaInfo!!
    // The batch of the media's objectId is fetched, and the first entry whose mediaId contains the
    // media's mediaId gives the details; no match gives a null videoInfo.
    val details = fetchVideoBatch(media.objectId).list
        .firstOrNull { it.mediaId.contains(media.mediaId) }?.details
    // The result is a new Status built with just these two arguments, so the caller has to carry
    // them over to the status it shows.
    return Status(mediaInfo = status.mediaInfo, videoInfo = details)
}
