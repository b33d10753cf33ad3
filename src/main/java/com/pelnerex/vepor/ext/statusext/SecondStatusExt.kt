/*
 * Turns raw status records from the server into display models: it sorts each record into a
 * numeric category, then fills in the matching images, video, link card or vote. getCategory makes
 * that choice, and buildStatusV2, and buildDMStatus for direct messages, switch on the number to
 * pick the builders below; odd numbers from 3 up are the repost variants of the even ones. Repost
 * parts are built from the outer record's pageInfo, because getCategory reads cards from the outer
 * record even when a repost exists. Several builders read GlobalApp.appSetting
 * (picPrimaryResolution, videoPrimaryResolution, statusPicPreview) and throw on values outside the
 * handled range. isVideo, the long-text refills and buildMediaInfo change the records they
 * receive, so later reads see the changed data.
 */
package com.pelnerex.vepor.ext.statusext

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.CardEntity
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.MediaInfo
import com.pelnerex.vepor.mvp.bean.MessageGroupUser
import com.pelnerex.vepor.mvp.bean.PageInfo
import com.pelnerex.vepor.mvp.bean.Pic
import com.pelnerex.vepor.mvp.bean.PicInfo
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.VerifyType
import com.pelnerex.vepor.mvp.bean.VoteObject
import com.pelnerex.vepor.mvp.bean.message.DMStatusInfo
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import app.status.repository.StatusRepository
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util.UriUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import app.util.colorOf
import app.util.dp2px
import app.util.sp2px
import app.util.toResString


//根据图片宽高，返回展示图片的宽高，这一步没有具体加载图片
//将图片的宽高转化为正确的比例
fun Array<String>.getZipImageSize(): Array<Int> {

    // The receiver must hold at least two decimal strings, width first and height second; toFloat
    // throws on anything else.
    val originWidth = this[0].toFloat()
    val originHeight = this[1].toFloat()
    val widthHeightRatio = originWidth / originHeight
    var displayWidth = 500f
    var displayHeight = 350f

    // Wide images fill a 750 slot. For example 1500x600 has ratio 2.5, so the height becomes 600 *
    // 0.5 = 300, which is then raised to the 350 floor.
    if (widthHeightRatio > 1.2f) {
        displayWidth = 750f
        displayHeight = (originHeight * (750f / originWidth))
        if (displayHeight <= 350f) {
            displayHeight = 350f
        }
    } else if (widthHeightRatio <= 1.2f && widthHeightRatio > 0.38f) {
        // The width stays at 500 and the height scales to match. For example 1000x1000 gives 500,
        // capped at 310 dp converted to pixels for the current screen.
        displayHeight = originHeight * (500f / originWidth)
        if (displayHeight > 310f.dp2px()) {
            displayHeight = 310f.dp2px()
        }
    } else {
        // Tall images with ratio 0.38 or less, and a 0x0 size whose ratio is NaN, get a fixed
        // 500x800 slot.
        displayHeight = 800f
    }
    // toInt truncates, so 437.9 becomes 437.
    return arrayOf(displayWidth.toInt(), displayHeight.toInt())
}


//获取依据Set解析对应的视频地址

fun MediaInfo.parseHighDefinitionUrl(): String {
    // Returns the first non-empty field in this order; an empty string means no address was found.
    // High-definition fields are tried before the standard ones, and the 720p field comes last.
    return when {
        streamUrlHd != "" -> streamUrlHd
        mp4HdUrl != "" -> mp4HdUrl
        h265Mp4Hd != "" -> h265Mp4Hd
        inch4Mp4Hd != "" -> inch4Mp4Hd
        inch5Mp4Hd != "" -> inch5Mp4Hd
        hevcMp4Hd != "" -> hevcMp4Hd
        h265Mp4Ld != "" -> h265Mp4Ld
        streamUrl != "" -> streamUrl
        h5Url != "" -> h5Url
        mp4SdUrl != "" -> mp4SdUrl
        mp4720pMp4 != "" -> mp4720pMp4
        else -> {
            ""
        }
    }
}

/**
 * Same fields as parseHighDefinitionUrl, except that the 720p field moves from last to first.
 */
fun MediaInfo.parseSuperDefinitionUrl(): String {
    return when {
        mp4720pMp4 != "" -> mp4720pMp4
        streamUrlHd != "" -> streamUrlHd
        mp4HdUrl != "" -> mp4HdUrl
        h265Mp4Hd != "" -> h265Mp4Hd
        inch4Mp4Hd != "" -> inch4Mp4Hd
        inch5Mp4Hd != "" -> inch5Mp4Hd
        hevcMp4Hd != "" -> hevcMp4Hd
        h265Mp4Ld != "" -> h265Mp4Ld
        streamUrl != "" -> streamUrl
        h5Url != "" -> h5Url
        mp4SdUrl != "" -> mp4SdUrl
        else -> {
            ""
        }
    }
}


fun PageInfo.isXinXianShi(): Boolean {
    // Needs both type 24 and the "fangle" source; a null type never matches.
    return type != null && type == 24 && sourceType == "fangle"
}

fun PageInfo.isWendaCard(): Boolean {
    // Type 2 or 24 qualifies, with either of the two wenda source types.
    return type != null && (type == 2 || type == 24) && (sourceType == "wenda" || sourceType == "free_wenda")
}

fun PageInfo.isHudongVote(): Boolean {
    // Type 0 or 23 qualifies when objectType is "hudongvote"; a null type fails the equality
    // checks.
    return (type == 0 || type == 23) && objectType != null && objectType == "hudongvote"
}

fun PageInfo.isArticle(): Boolean {
    return type != null && (type == 24 || type == 2) && (sourceType == "article")
}

fun PageInfo.isStory(): Boolean {
    // True only when the first story video has a non-empty url, since buildMediaInfo plays that
    // url for stories.
    return objectType != null && objectType!!.isNotEmpty()
            && objectType == "story"
            && storyInfo != null && storyInfo.videos != null
            && storyInfo.videos.size > 0
            && storyInfo.videos[0].url != ""
}

fun PageInfo.isCommonCard(): Boolean {
    // A sinaMulticard value of 1 rules the page out before any other test. Otherwise it needs a
    // non-empty pagePic and one of the pageId prefixes or page kinds listed below.
    if (sinaMulticard == 1) return false
    return pagePic.isNotEmpty() &&
            ((pageId.isNotBlank() && pageId.startsWith("231601"))
                    || (pageId.isNotBlank() && pageId.startsWith("231198") && pageTitle.contains("生日"))
                    || isWendaCard()
                    || isXinXianShi()
                    || (type == 24 && (pageId.startsWith("231559")))
                    || (isArticle())
                    || (type == 5 && !objectType.isNullOrBlank() && objectType == "event"))

}


fun PageInfo.isLvZhouCard(): Boolean {
    // Only type 5 pages whose title contains the given text count; getCategory tests this before
    // any video or vote check.
    return type == 5 && pageTitle.contains("绿洲")
}

fun PageInfo.isPkVote(): Boolean {
    // A missing cardInfo or voteObject counts as not a PK vote.
    return cardInfo?.voteObject?.isPkVote() ?: false
}

fun VoteObject.isPkVote(): Boolean {
    // Needs exactly two options; buildVoteObject reads voteList[0] and voteList[1] for PK votes.
    return voteType == 1 && voteList.size == 2
}

fun ResStatus.isUserNull(): Boolean {
    // A user with id 0 is treated the same as no user; getCategory turns this into category 1.
    return user == null || user!!.id == 0L
}

fun ResStatus.isPicShow(): Boolean {
    return picInfos.isNotEmpty()
}

/**
 * pageInfo must be non-null. This is not a pure test: when the page is a video without its own
 * mediaInfo, the first card of type "video" with a non-empty duration replaces pageInfo, and that
 * change stays for every later caller.
 */
fun ResStatus.isVideo(): Boolean {
    val info = pageInfo!!
    if (info.objectType == null) return false
    if (info.objectType == "video") {
        if (info.mediaInfo != null) { //本身就是一个视频卡片
            return true
        } else {
            // Cards that are videos but have an empty duration are skipped, and the scan goes on
            // to the next card.
            if (info.cards != null && !info.cards.isEmpty()) {
                val it = info.cards!!.iterator()
                while (it.hasNext()) {
                    val card = it.next()
                    if (card.objectType == "video") {
                        if (card.mediaInfo != null && card.mediaInfo!!.duration != "") {
                            // 用卡片列表中的视频替换原有的页面信息
                            pageInfo = card
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
    return false
}

fun PicInfo.parseSuitablePic(isSingle: Boolean, isHighQuality: Boolean, picLabel: String): Pic? {

    // Setting 0 gives the large picture only to a single, high-quality picture with no label (not
    // gif, live photo or extreme ratio). Setting 1 goes smallest first, 2 always middle, 3 always
    // large. Any other value throws.
    return when (GlobalApp.appSetting!!.picPrimaryResolution) {
        0 -> {
            if (isSingle) {
                if (isHighQuality) {
                    if (picLabel.isEmpty()) {
                        getLargePic()
                    } else {
                        getMiddlePic()
                    }
                } else {
                    getMiddlePic()
                }
            } else {
                getMiddlePic()
            }
        }
        1 -> {
            thumbnail ?: bmiddle ?: large ?: original
        }
        2 -> {
            getMiddlePic()
        }
        3 -> {
            getLargePic()
        }
        else -> {
            throw Exception()
        }
    }
}

fun ResStatus.buildBottomDesc(): String {
    // An empty string comes back only when all three counts are zero and editConfig exists with
    // edited false; a null editConfig still gives the formatted text.
    if (repostsCount == 0L && commentsCount == 0L && attitudesCount == 0L && editConfig?.edited == false) {
        return ""
    }
    // The three counts are passed in order reposts, comments, likes, each shortened by
    // toFloatWanValue with one decimal place.
    return GlobalApp.appContext.resources.getString(
        2131755791,
        repostsCount.toFloatWanValue(1),
        commentsCount.toFloatWanValue(1),
        attitudesCount.toFloatWanValue(1)
    )
}

fun Status.buildBottomDesc(): String {
    // Uses the strings that buildStatusV2 has already formatted, not the raw counts.
    return GlobalApp.appContext.resources.getString(
        2131755791,
        repostCount,
        commentCount,
        likedCountStr,
    )
}

fun PageInfo.buildCardEntity(urlStructList: List<UrlStruct>): CardEntity {
    var url = ""
    // singleOrNull gives null when no entry or more than one entry matches the pageId, and the url
    // then stays empty.
    urlStructList.singleOrNull { it.pageId == this.pageId }?.let {
        //卡片链接字符串拼贴
        url = if (it.longUrl == null || it.longUrl.isBlank()) {
            if (it.shortUrl == null || it.shortUrl.isBlank()) "" else it.shortUrl
        } else {
            it.longUrl
        }
    }

    // The three page kinds can't overlap, since each needs a different sourceType, so the order of
    // these branches doesn't change the result.
    val icon = when {
        isXinXianShi() -> 2131755527.toResString()
        isArticle() -> 2131755509.toResString()
        isWendaCard() -> 2131755483.toResString()
        else -> ""
    }

    val title = when {
        isXinXianShi() -> 2131756017.toResString()
        isArticle() -> 2131755095.toResString()
        isWendaCard() -> 2131755755.toResString()
        else -> ""
    }

    // desc prefers firstContent over pageTitle, and convertString prefers secondContent over
    // pageDesc, so either text can come from the card's own fields.
    val desc = when {
        firstContent.isNotEmpty() -> firstContent
        pageTitle.isNotEmpty() -> pageTitle
        else -> ""
    }

    val convertString = when {
        secondContent.isNotEmpty() -> secondContent
        pageDesc.isNotEmpty() -> pageDesc
        else -> ""
    }

    // The arguments are positional, so their order has to match the CardEntity constructor.
    return CardEntity(pageId, url, pageUrl ?: "", pagePic, icon, title, user?.screenName ?: "", desc, convertString)
}

suspend fun ResStatus.buildDMStatus(
    repository: StatusRepository,
    isHighQuality: Boolean,
    topicStyle: Int,
    topicListener: TopicLinkListener,
    mentionListener: MentionLinkListener
): DMStatusInfo {
    // Category 1 (no user) gives an info with only the id and category set.
    val category = getCategory()
    val info = DMStatusInfo(id, category = category)
    if (category == 1) return info

    // 图片数量多于已有图片信息时，从长文中补全图片
    if (picInfos.isNotEmpty() && picNum > picInfos.size) {
        // Takes the first long-text entry and replaces picList and picInfos on this record, so the
        // image builders below see the full set of pictures.
        val longStatus = repository.fetchLongText(idstr).longTexts!!.data!![0]
        picList = longStatus.picList
        picInfos = longStatus.picInfos
    }
    info.simpleUser = user!!.buildSimpleUser()
    info.originalContent = text
    info.content = simplifyContent(false, this)
    // Only links with a non-null urlType are kept for the text span. Cards further down search the
    // full unfiltered list.
    info.urlStructList = urlStructList.filter { it.urlType != null }.toMutableList()
    info.contentSpan = StatusContentParser.buildContentSpan(
        info.content, info.urlStructList, null, topicStyle,
        topicLinkListener = topicListener, mentionLinkListener = mentionListener
    )
    // Only the original-post categories are handled here; the others add nothing beyond the text.
    when (category) {
        4 -> info.imageList = buildSingleImage(isHighQuality)
        5 -> info.imageList = buildMultiImages(this, isHighQuality)
        8 -> info.mediaInfo = buildMediaInfo(isHighQuality)
        10, 22 -> info.cardEntity = pageInfo!!.buildCardEntity(urlStructList)
    }

    // Without a repost, the info is finished at this point.
    if (retweetedStatus == null) return info

    // The same long-text refill as above, applied to the reposted record, which then holds the
    // fuller picture list.
    if (retweetedStatus!!.picInfos.isNotEmpty() && retweetedStatus!!.picNum > retweetedStatus!!.picInfos.size) {
        val longStatus = repository.fetchLongText(retweetedStatus!!.idstr).longTexts!!.data!![0]
        retweetedStatus!!.picList = longStatus.picList
        retweetedStatus!!.picInfos = longStatus.picInfos
    }
    val repostCategory = retweetedStatus!!.getRetweetCategory(category)
    val repostInfo = DMStatusInfo(retweetedStatus!!.id, category = repostCategory)
    repostInfo.simpleUser = retweetedStatus!!.user?.buildSimpleUser()
    repostInfo.urlStructList = urlStructList.filter { it.urlType != null }.toMutableList()
    repostInfo.originalContent = retweetedStatus!!.text
    // simplifyRetweetContent receives the outer record, not the reposted one.
    repostInfo.content = simplifyRetweetContent(false, this)
    repostInfo.contentSpan = StatusContentParser.buildContentSpan(
        repostInfo.content, repostInfo.urlStructList, null, topicStyle,
        topicLinkListener = topicListener, mentionLinkListener = mentionListener
    )
    // The switch uses the outer category, because getCategory puts the repost variants 6, 7, 9, 11
    // and 23 there.
    when (category) {
        6 -> repostInfo.imageList = retweetedStatus!!.buildSingleImage(isHighQuality)
        7 -> repostInfo.imageList = buildMultiImages(retweetedStatus!!, isHighQuality)
        // Video and card data come from the outer record's pageInfo, which is where getCategory
        // looked for them.
        9 -> repostInfo.mediaInfo = buildMediaInfo(isHighQuality)
        11, 23 -> repostInfo.cardEntity = pageInfo!!.buildCardEntity(urlStructList)
    }
    info.repostStatus = repostInfo
    return info
}

fun String.buildImage(singlePic: Boolean): Image {
    val context = GlobalApp.appContext
    // The receiver is a content uri string; it is resolved to a file path, and a null path throws.
    val uri = Uri.parse(this)
    val path = UriUtils.getPath(context, uri)!!
    // 只解码边界以获取图片宽高
    val options = BitmapFactory.Options()
    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
    // bitmap.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)
    val imageSize = arrayOf(options.outWidth.toString(), options.outHeight.toString())
    return if (singlePic) {
        Image(this, picLabel = Pic(this, imageSize[0], imageSize[1]).buildPicLabel())
    } else {
        Image(this, picLabel = Pic(this, imageSize[0], imageSize[1]).buildPicLabel())
    }
}

fun ResStatus.buildLvZhouImage(isHighQuality: Boolean): List<Image>? {
    // Preview setting 0 always shows the card picture, 2 shows it only in high quality, and any
    // other value gives null, meaning no image.
    return when (GlobalApp.appSetting!!.statusPicPreview) {
        0 -> {
            // The size comes from getLvZhouDisplayArray, which gives a width of 750 and a clamped
            // height.
            val vc = intArrayOf(this.pageInfo!!.pagePicWidth, this.pageInfo!!.pagePicHeight).getLvZhouDisplayArray()
            listOf(Image(this.pageInfo!!.pagePic, width = vc[0], height = vc[1]))
        }
        2 -> {
            if (isHighQuality) {
                val vc = intArrayOf(this.pageInfo!!.pagePicWidth, this.pageInfo!!.pagePicHeight).getLvZhouDisplayArray()
                listOf(Image(this.pageInfo!!.pagePic, width = vc[0], height = vc[1]))
            } else {
                null
            }
        }
        else -> {
            null
        }
    }
}

fun ResStatus.buildMediaInfo(isHighQuality: Boolean): MediaInfo {
    // The cases are tried in order: a video (isVideo may swap pageInfo first), a type-26 live
    // page, then a story; anything else throws. The video and live branches change the pageInfo's
    // own MediaInfo and return that object.
    return when {
        this.isVideo() -> {
            val mediaInfo = this.pageInfo!!.mediaInfo!!
            mediaInfo.objectId = this.pageInfo!!.objectId!!
            mediaInfo.coverUrl = this.pageInfo!!.pagePic
            // duration is a string of seconds; formatElapsedTime turns 125 into 2:05, and a
            // non-numeric value leaves the text empty.
            val x = mediaInfo.duration.toLongOrNull()
            if (x != null) {
                mediaInfo.formatDuration = DateUtils.formatElapsedTime(x)
            } else {
                mediaInfo.formatDuration = ""
            }
            mediaInfo.onlineUserStr = mediaInfo.onlineUsersNumber.toFloatWanValue(1)

            // Setting 0 depends on quality (high quality gets the super list, otherwise the high
            // list), 1 puts standard streams first, 2 and 3 force the high and super lists, and
            // other values throw.
            val vc = when (GlobalApp.appSetting!!.videoPrimaryResolution) {
                0 -> {
                    if (isHighQuality) {
                        mediaInfo.parseSuperDefinitionUrl()
                    } else {
                        mediaInfo.parseHighDefinitionUrl()
                    }
                }
                1 -> {
                    when {
                        mediaInfo.streamUrl != "" -> mediaInfo.streamUrl
                        mediaInfo.h5Url != "" -> mediaInfo.h5Url
                        mediaInfo.mp4SdUrl != "" -> mediaInfo.mp4SdUrl
                        mediaInfo.streamUrlHd != "" -> mediaInfo.streamUrlHd
                        mediaInfo.mp4HdUrl != "" -> mediaInfo.mp4HdUrl
                        mediaInfo.h265Mp4Hd != "" -> mediaInfo.h265Mp4Hd
                        mediaInfo.inch4Mp4Hd != "" -> mediaInfo.inch4Mp4Hd
                        mediaInfo.inch5Mp4Hd != "" -> mediaInfo.inch5Mp4Hd
                        mediaInfo.hevcMp4Hd != "" -> mediaInfo.hevcMp4Hd
                        mediaInfo.h265Mp4Ld != "" -> mediaInfo.h265Mp4Ld
                        mediaInfo.mp4720pMp4 != "" -> mediaInfo.mp4720pMp4
                        else -> {
                            ""
                        }
                    }
                }
                2 -> {
                    mediaInfo.parseHighDefinitionUrl()
                }
                3 -> {
                    mediaInfo.parseSuperDefinitionUrl()
                }
                else -> {
                    throw  Exception()
                }
            }
            mediaInfo.primaryUrl = vc
            mediaInfo
        }
        // Live pages play streamUrl directly, with no choice of quality.
        this.pageInfo!!.type == 26 && this.pageInfo!!.objectType != null && this.pageInfo!!.objectType == "live" && this.pageInfo!!.mediaInfo != null -> {
            val mediaInfo = this.pageInfo!!.mediaInfo!!
            mediaInfo.coverUrl = this.pageInfo!!.pagePic
            mediaInfo.primaryUrl = mediaInfo.streamUrl
            mediaInfo
        }
        this.pageInfo!!.isStory() -> {
            // Stories get a fresh MediaInfo holding only the cover and url of the first video.
            val x = MediaInfo()
            val video = this.pageInfo!!.storyInfo!!.videos!![0]
            x.coverUrl = video.cover
            x.primaryUrl = video.url
            x
        }
        else -> {
            throw Exception()
        }
    }
}

suspend fun buildMultiImages(status: ResStatus, isHighQuality: Boolean): List<Image> {
    val pics = ArrayList<Image>()
    // Pictures follow the iteration order of picInfos. Each one gets its largest version as the
    // full-size url and, since isSingle is false, a middle size in display setting 0.
    status.picInfos.values.forEachIndexed { index, picInfo ->
        val x = picInfo.getLargePic()!!
        val picLabel = buildPicInfoLabel(picInfo, x)
        val size = picInfo.parseSuitablePic(false, isHighQuality, picLabel)!!
        // Index 8 is the ninth tile. When picNum is 12 it carries more = 3, so three more pictures
        // can be shown on it.
        if (index == 8 && status.picNum - 9 > 0) { //9th with more
            pics.add(Image(size.url, x.url, picLabel = picLabel, more = status.picNum - 9))
        } else {
            pics.add(Image(size.url, x.url, picLabel = picLabel))
        }
    }
    // Only the first image holds the full list of large urls, so the list must not be empty.
    pics[0].fullPicUrls = pics.map { it.largeUrl }.toMutableList()
    return pics
}

suspend fun ResStatus.buildMultiImagesV2(repository: StatusRepository): List<Image> {
    val pics = ArrayList<Image>()
    // When there are fewer ids than picNum, the long text is fetched; an entry with a matching mid
    // replaces ids and infos on this record.
    if (this.picIds.isNotEmpty() && this.picNum > this.picIds.size) {
        val longText = repository.fetchLongText(this.idstr)
        if (longText.longTexts != null && !longText.longTexts!!.data.isNullOrEmpty()) {
            longText.longTexts!!.data!!.forEach { status ->
                if (status.mid == this.mid) {
                    this.picIds.clear()
                    this.picIds.addAll(status.picIds)
                    this.picInfos.clear()
                    this.picInfos.putAll(status.picInfos)
                }
            }
        }

        // Display sizes always prefer bmiddle, whatever the settings, in the same order as
        // getMiddlePic.
        picInfos.values.forEachIndexed { index, picInfo ->
            val x = picInfo.getLargePic()!!
            val size = (picInfo.bmiddle ?: picInfo.thumbnail ?: picInfo.large ?: picInfo.original)!!
            if (index == 8 && picNum - 9 > 0) { //9th with more
                pics.add(Image(size.url, x.url, picLabel = buildPicInfoLabel(picInfo, x), more = picNum - 9))
            } else {
                pics.add(Image(size.url, x.url, picLabel = buildPicInfoLabel(picInfo, x)))
            }
        }
    } else {
        // Without a refill, urls are built from bmiddlePic and each id; the size is 0x0 and the
        // label is empty.
        for (picId in picIds) {
            val picInfo = buildPicInfo(bmiddlePic!!, picId)
            pics.add(Image(picInfo.bmiddle!!.url, picInfo.large!!.url, 0, 0, ""))
        }
    }
    pics[0].fullPicUrls = pics.map { it.largeUrl }.toMutableList()
    return pics
}

// 由bmiddle地址和图片id拼出各尺寸的图片地址
fun buildPicInfo(bmiddleUrl: String, picId: String): PicInfo {
    val picInfo = PicInfo()
    // For a bmiddlePic of "a/bmiddle/x.jpg" and picId "y", the base is "a/bmiddle" and the suffix
    // is "jpg", so the thumbnail becomes "a/or360/y.jpg". replace changes every "bmiddle" in the
    // base, and with no dot the suffix is the whole url.
    val baseUrl = bmiddleUrl.substringBeforeLast("/")
    val suffix = bmiddleUrl.substringAfterLast(".")
    picInfo.thumbnail = Pic(baseUrl.replace("bmiddle", "or360") + "/" + picId + "." + suffix)
    picInfo.bmiddle = Pic(baseUrl.replace("bmiddle", "orj960") + "/" + picId + "." + suffix)
    picInfo.original = Pic(baseUrl.replace("bmiddle", "orj1080") + "/" + picId + "." + suffix)
    picInfo.large = Pic(baseUrl.replace("bmiddle", "large") + "/" + picId + "." + suffix)
    return picInfo
}

fun buildPicInfoLabel(picInfo: PicInfo, largePic: Pic): String {
    // The checks run in order: the live-photo type first, then a gif ending, then an extreme
    // ratio; no match gives an empty label.
    return when {
        !picInfo.type.isNullOrBlank() && picInfo.type == "livephoto" -> {
            2131755530.toResString()
        }
        // The match is on the ending "gif" with no dot.
        largePic.url.endsWith("gif") -> 2131755529.toResString()
        isExtremePic(largePic) -> 2131755531.toResString()
        else -> ""
    }
}

/** Call form of [User.buildSimpleUser] taking the user as an argument. */
@JvmName("simpleUserOf")
fun buildSimpleUser(user: User): SimpleUser = user.buildSimpleUser()

fun User.buildSimpleUser(): SimpleUser {
    // Unverified users always get None, whatever the type fields hold.
    val verifyType = if (this.isVerified) {
        when {
            // verifiedType 1 to 7 gives Blue. Otherwise verifiedTypeExt "0" or "1" picks the type,
            // and any other value gives None, as in extractVerifyType.
            this.verifiedType <= 0 || this.verifiedType > 7 -> {
                when (this.verifiedTypeExt) {
                    "0" -> VerifyType.Yellow
                    "1" -> VerifyType.Gold
                    else -> {
                        VerifyType.None
                    }
                }
            }
            else -> VerifyType.Blue
        }
    } else {
        VerifyType.None
    }
    // following is a string: only "false" or "0" mean not following, and any other value,
    // including empty, means following.
    return SimpleUser(this.id, this.screenName, this.avatarLarge, this.description, verifyType, if (this.following == "false" || this.following == "0") false else true)
}

fun ResStatus.buildSingleImage(isHighQuality: Boolean): List<Image> {
    // Only the first picture in picInfos is used; its largest version is the full-size url and the
    // source of the label.
    val sendPic = picInfos.values.first().getLargePic()!!
    val picLabel = sendPic.buildPicLabel()
    val size = picInfos.values.first().parseSuitablePic(true, isHighQuality, picLabel)!!
    // A null or empty width gives a 0x0 size. Otherwise the width and height strings are scaled by
    // getZipImageSize, which also needs height to be present.
    val vc = if (size.width == null || StringBuilder(size.width).isEmpty()) {
        arrayOf(0, 0)
    } else {
        arrayOf(size.width!!, size.height!!).getZipImageSize()
    }
    return listOf(Image(size.url, sendPic.url, vc[0], vc[1], picLabel))
}

fun ResStatus.buildSingleImageV2(): List<Image> {
    // Builds urls from bmiddlePic and the first picture id, with no size and no label.
    val vc = buildPicInfo(bmiddlePic!!, picIds[0])
    return listOf(Image(vc.bmiddle!!.url, vc.large!!.url, 0, 0, ""))
}

suspend fun ResStatus.buildStatusV2(
    context: Context,
    repository: StatusRepository,
    isFullContent: Boolean,
    isHighQuality: Boolean,
    topicStyle: Int,
    topicListener: TopicLinkListener?,
    mentionListener: MentionLinkListener?
): Status {
    try {
        // extraInfo provides the category, the link list and the pageInfo used for the rest of the
        // build.
        val extraInfo = this.buildExtraInfo()
        val status = Status(category = extraInfo.category!!)
        status.id = this.id

        if (status.category == 1) {
            // Category 1 keeps the text up to and including its last "。", so "ab。cd" becomes
            // "ab。"; text without it stays whole.
            status.content = this.text.substring(0, if (this.text.contains("。")) this.text.lastIndexOf("。") + 1 else this.text.length)
            return status
        }
        status.label = this.annotate()
        status.urlStructList = extraInfo.urlStructList
        // pageInfo is replaced before the builders run, so later reads of this.pageInfo and of
        // extraInfo.pageInfo point to the same object.
        this.pageInfo = extraInfo.pageInfo
        status.shareScope = this.visible.type
        status.simpleUser = this.user!!.buildSimpleUser()
        // With a remark, the remark comes first and the screen name second; otherwise only the
        // screen name is shown.
        if (this.user!!.remark.isNotEmpty()) {
            status.firstText = this.user!!.remark
            status.secondText = "@${this.user!!.screenName}"
        } else {
            status.firstText = this.user!!.screenName
        }
        status.createdAt = this.createdAt
        status.fourthText = this.source.decorateSource()
        status.isEdited = this.editConfig?.edited ?: false
        status.originalContent = this.text
        status.content = simplifyContent(isFullContent, this)
        status.contentSpan = StatusContentParser.buildContentSpan(
            status.content, status.urlStructList, null, topicStyle,
            topicLinkListener = topicListener, mentionLinkListener = mentionListener
        )

        // A non-empty isShowBulletin must be numeric, since toLong throws otherwise.
        if (this.isShowBulletin.isNotEmpty()) status.showBulletin = this.isShowBulletin.toLong()

        status.level = this.mlevel

        status.repostCount = this.repostsCount.toFloatWanValue(1)
        status.commentCount = this.commentsCount.toFloatWanValue(1)
        status.likedCount = this.attitudesCount
        status.likedCountStr = this.attitudesCount.toFloatWanValue(1)
        // A post counts as liked when either flag says so.
        status.isLiked = this.isLiked || this.attitudesStatus == 1
        status.collected = this.isFavorited

        // Votes change their VoteObject in place and attach it to the status. PK votes also need
        // two options for the bar percentage.
        when (status.category) {
            10, 22 -> {
                status.cardEntity = extraInfo.pageInfo!!.buildCardEntity(status.urlStructList!!)
            }
            16 -> {//处理投票
                val voteObject = extraInfo.pageInfo!!.cardInfo!!.voteObject!!
                voteObject.buildVoteObject(context, false)
                status.voteObject = voteObject
            }
            18 -> {//处理PK投票
                val voteObject = this.pageInfo!!.cardInfo!!.voteObject!!
                voteObject.buildVoteObject(context, true)
                status.voteObject = voteObject
            }
            20 -> {//处理绿洲
                status.imageList = this.buildLvZhouImage(isHighQuality)
            }
        }
        // Pictures and video use the V2 builders and the outer record's media.
        if (status.category == 4) {
            status.imageList = this.buildSingleImageV2()
        }
        if (status.category == 5) {
            status.imageList = this.buildMultiImagesV2(repository)
        }
        if (status.category == 8) {
            status.mediaInfo = this.buildMediaInfo(isHighQuality)
        }

        if (this.retweetedStatus == null) return status

        // The repost category comes from the outer category; the repost shows its own author,
        // time, source and counts.
        val repostCategory = this.retweetedStatus!!.getRetweetCategory(status.category)
        val repostUser = this.retweetedStatus!!.user
        val repostStatus = Status(id = this.retweetedStatus!!.id, category = repostCategory)
        repostStatus.label = this.retweetedStatus!!.annotate()
        repostStatus.simpleUser = repostUser?.buildSimpleUser()
        if (repostUser != null) {
            if (repostUser.remark.isNotEmpty()) {
                repostStatus.firstText = repostUser.remark
                repostStatus.secondText = "@${repostUser.screenName}"
            } else {
                repostStatus.firstText = repostUser.screenName
            }
        }

        repostStatus.createdAt = this.retweetedStatus!!.createdAt
        repostStatus.fourthText = this.retweetedStatus!!.source.decorateSource()
        repostStatus.isEdited = this.retweetedStatus!!.editConfig?.edited ?: false

        // The repost text is taken from the outer record through simplifyRetweetContent.
        repostStatus.content = simplifyRetweetContent(isFullContent, this)

        repostStatus.originalContent = this.retweetedStatus!!.text

        // The repost span uses the outer status's link list.
        repostStatus.contentSpan = StatusContentParser.buildContentSpan(
            repostStatus.content, status.urlStructList, null, topicStyle,
            topicLinkListener = topicListener, mentionLinkListener = mentionListener
        )

        repostStatus.level = this.retweetedStatus!!.mlevel

        if (this.retweetedStatus!!.isShowBulletin.isNotEmpty()) repostStatus.showBulletin = this.retweetedStatus!!.isShowBulletin.toLong()

        // The repost's bottom text is empty only when it has no counts and an unedited editConfig.
        repostStatus.bottomDesc = this.retweetedStatus!!.buildBottomDesc()
        repostStatus.isLiked = this.retweetedStatus!!.isLiked || this.retweetedStatus!!.attitudesStatus == 1
        repostStatus.collected = this.retweetedStatus!!.isFavorited

        // This also switches on the outer category, whose repost variants are 11, 17, 19, 21 and
        // 23.
        when (status.category) {
            11, 23 -> {
                repostStatus.cardEntity = extraInfo.pageInfo!!.buildCardEntity(status.urlStructList!!)
            }
            17 -> {//处理转发投票
                val voteObject = extraInfo.pageInfo!!.cardInfo!!.voteObject!!
                voteObject.buildVoteObject(context, false)
                repostStatus.voteObject = voteObject
            }
            19 -> {//处理转发PK
                val voteObject = this.pageInfo!!.cardInfo!!.voteObject!!
                voteObject.buildVoteObject(context, true)
                repostStatus.voteObject = voteObject
            }
            21 -> {//处理绿洲的转发
                repostStatus.imageList = this.buildLvZhouImage(isHighQuality)
            }
        }
        if (status.category == 6) {
            repostStatus.imageList = this.retweetedStatus!!.buildSingleImageV2()
        }
        if (status.category == 7) {
            repostStatus.imageList = this.retweetedStatus!!.buildMultiImagesV2(repository)
        }
        if (status.category == 9) {
            // Repost video comes from the outer record's pageInfo.
            repostStatus.mediaInfo = this.buildMediaInfo(isHighQuality)
        }
        status.repostStatus = repostStatus
        return status
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}

/** Prepares a vote object the server returned for display, as [buildVoteObject] does. */
fun VoteObject.prepareForDisplay(context: Context, isPk: Boolean): VoteObject = buildVoteObject(context, isPk)

fun VoteObject.buildVoteObject(context: Context, isPk: Boolean): VoteObject {
    // expireDate is in seconds and is compared in milliseconds. For example, 5,400,000 ms left
    // falls in the hour branch and shows 1, because integer division truncates.
    val remain = expireDate * 1000 - System.currentTimeMillis()
    // Time that has run out gives empty text. Under a minute gives fixed text, and after that
    // whole minutes, hours or days, each rounded down.
    val remainText = if (remain <= 0L) {
        ""
    } else if (remain < 60000) {
        2131755554.toResString()
    } else if (remain < 3600000) {
        val countMin = remain / 60000
        GlobalApp.appContext.resources.getString(2131755215, countMin)
    } else if (remain < 86400000) {
        val countHour = remain / 3600000
        GlobalApp.appContext.resources.getString(2131755214, countHour)
    } else {
        val countDay = remain / 86400000
        GlobalApp.appContext.resources.getString(2131755213, countDay)
    }
    remainTime = remainText

    // The color span covers ownerName.length + 1 characters so that the leading "@" is colored
    // too.
    val builder = SerializableSpannableStringBuilder("@$ownerName")
    builder.setSpan(ForegroundColorSpan(context.colorOf(2131034401)), 0, ownerName.length + 1, 33)
    ownerSpan = builder

    // pkPercent is the share of the bar for the first option. The smaller side gets at least
    // enough room for its own label.
    if (isPk) {
        val checked = voteList[0].checked
        val otherChecked = voteList[1].checked
        val partNum = voteList[0].partNum
        val otherPartNum = voteList[1].partNum
        val total = totalPartNum
        // 可用宽度，按文字宽度与人数比例计算PK条所占百分比
        val availableWidth = Resources.getSystem().displayMetrics.widthPixels - 40f.dp2px()
        val count = partNum.toWanLong()
        val otherCount = otherPartNum.toWanLong()
        // If the first count is larger, the second side's share is reserved. For example, with
        // 1000 px available, a 100 px label (10) and 30 of 100 votes (30), the second side takes
        // 30 and the first gets 70.
        val percent = if (count >= otherCount) {
            val textWidth = if (otherChecked == 0) {
                // The label width counts the digits plus half a character at 12 sp, two more
                // characters when that option is checked, plus 12 dp of padding.
                12f.sp2px() * (otherPartNum.length + 0.5f) + 12f.dp2px()
            } else {
                12f.sp2px() * (otherPartNum.length + 2.5f) + 12f.dp2px()
            }
            100 - Math.max((textWidth / availableWidth * 100).toInt(), (otherCount.toFloat() / total * 100).toInt())
        } else {
            val textWidth = if (checked == 0) {
                12f.sp2px() * (partNum.length + 0.5f) + 12f.dp2px()
            } else {
                12f.sp2px() * (partNum.length + 2.5f) + 12f.dp2px()
            }
            Math.max((textWidth / availableWidth * 100).toInt(), (count.toFloat() / total * 100).toInt())
        }
        pkPercent = percent
    }
    // The receiver has been changed in place and is returned for chaining.
    return this
}

/**
 * The statuses of [list] built side by side, without the video details that
 * [convertStatusListV2] adds.
 */
suspend fun convertStatusList(
    list: List<ResStatus>,
    context: Context,
    repository: StatusRepository,
    isHighQuality: Boolean,
    topicStyle: Int,
    topicListener: TopicLinkListener,
    mentionListener: MentionLinkListener
): List<Status> {
    // Runs on the IO dispatcher and builds the statuses one by one in list order with shortened
    // content. One failure aborts the whole list.
    return withContext(Dispatchers.IO) {
        list.map {
            it.buildStatusV2(context, repository, false, isHighQuality, topicStyle, topicListener, mentionListener)
        }
    }
}

/** [convertStatusListV2] called on the list itself, as the super topic video tab does. */
suspend fun List<ResStatus>.convertStatusListV2(
    context: Context,
    repository: StatusRepository,
    isHighQuality: Boolean,
    topicStyle: Int,
    topicListener: TopicLinkListener,
    mentionListener: MentionLinkListener
): List<Status> = convertStatusListV2(this, context, repository, isHighQuality, topicStyle, topicListener, mentionListener)

fun Pic.buildPicLabel(): String {
    return when {
        // Same as buildPicInfoLabel without the live-photo test.
        this.url.endsWith("gif") -> 2131755529.toResString()
        isExtremePic(this) -> 2131755531.toResString()
        else -> ""
    }
}

fun isExtremePic(pic: Pic): Boolean {
    // Width and height are parsed from strings; a missing or non-numeric width means not extreme.
    val width = pic.width?.toFloatOrNull()
    val height = pic.height?.toFloatOrNull()

    var vc = false
    if (width != null) {
        //除数不能为null
        if (width / height!! > 2.5f || width / height < 0.38f) {
            vc = true
        }
    }
    return vc
}

fun String.decorateSource(): String {
    // Only an html source with "href" is shown; the first text between ">" and "<" goes into the
    // format string, and any other source gives "".
    return if (this.contains("href")) {
        GlobalApp.appContext.resources.getString(
            2131755250, this.extractString(">(.+?)<")
        )
    } else {
        ""
    }
}

fun MessageGroupUser.extractVerifyType(): VerifyType {

    return if (this.isVerified) {
        // These are the same verification rules as in buildSimpleUser.
        when {
            this.verifiedType <= 0 || this.verifiedType > 7 -> {
                when (this.verifiedTypeExt) {
                    "0" -> VerifyType.Yellow
                    "1" -> VerifyType.Gold
                    else -> VerifyType.None
                }
            }
            else -> VerifyType.Blue
        }
    } else {
        VerifyType.None
    }
}

// 原创微博与转发微博分别对应不同的类别编号
/**
 * The category of a status that reposts one of [category]: the repost variant of a plain
 * category (2 to 3, 4 to 6, 5 to 7, then each even one to the next odd one); a repost category is
 * kept.
 */
fun repostCategoryOf(category: Int): Int = when (category) {
    // The results match the pairs that getCategory returns: 8 gives 9, 10 gives 11 and 22 gives
    // 23, while 1 and 3 stay as they are.
    4 -> 6
    5 -> 7
    // 6 and 7 are already repost categories; without this branch the even 6 would become 7.
    6, 7 -> category
    else -> if (category >= 2 && category % 2 == 0) category + 1 else category
}

fun ResStatus.getCategory(): Int {
    // For an original post, a missing user wins first, then pictures (one picture gives 4, more
    // give 5), then the page card, and plain text gives 2.
    if (this.retweetedStatus == null) {
        if (this.isUserNull()) {
            return 1
        }
        if (isPicShow()) {
            return if (this.picInfos.size == 1) 4 else 5
        }
        if (this.pageInfo != null) {
            val info = this.pageInfo!!
            if (info.isLvZhouCard()) {
                return 20
            }
            // A video or story page gives 8. Otherwise votes give 18 or 16, common cards give 10,
            // and every other card gives 22.
            if (!this.isVideo() && !info.isStory()) {
                if (info.isHudongVote()) {
                    if (info.isPkVote()) {
                        return 18
                    }
                    return 16
                }
                if (info.isCommonCard()) {
                    return 10
                }
                return 22
            }
            return 8
        }
        return 2 //a normal text
    }
    val retweet = this.retweetedStatus!!
    // With a repost, only the repost's pictures are checked; cards are still read from the outer
    // pageInfo. isVideo may replace that pageInfo.
    if (retweet.isPicShow()) {
        return if (retweet.picInfos.size == 1) 6 else 7
    }
    if (this.pageInfo != null) {
        val info = this.pageInfo!!
        if (info.isLvZhouCard()) {
            return 21
        }
        if (!this.isVideo() && !info.isStory()) {
            if (info.isHudongVote()) {
                if (info.isPkVote()) {
                    return 19
                }
                return 17
            }
            if (info.isCommonCard()) {
                return 11
            }
            return 23
        }
        return 9
    }
    // A repost with neither pictures nor a page card is plain repost text.
    return 3
}

fun PicInfo.getLargePic(): Pic? {
    // Tries the largest version first and falls back to smaller ones; it is null only when all
    // four are null.
    return original ?: large ?: bmiddle ?: thumbnail
}

/** Call form of [UrlStruct.getLinkIconFont] taking the link as an argument. */
@JvmName("linkIconFontOf")
fun getLinkIconFont(urlStruct: UrlStruct): String = urlStruct.getLinkIconFont()

fun UrlStruct.getLinkIconFont(): String {
    // A known objectType decides the icon. An unknown one falls through to the url tests below.
    if (!objectType.isNullOrEmpty()) {
        when (objectType) {
            "article" -> return 2131755436.toResString()
            "product" -> return 2131755501.toResString()
            "live" -> return 2131755520.toResString()
            "audio" -> return 2131755471.toResString()
            "place" -> return 2131755475.toResString()
            "topic" -> return 2131755507.toResString()
            "video" -> return 2131755520.toResString()
            "weibo" -> return 2131755524.toResString()
            "wenda" -> return 2131755525.toResString()
            "hudongvote" -> return 2131755521.toResString()
        }
    }
    // longUrl is preferred over oriUrl; with neither, the default icon is returned.
    val targetUrl = longUrl ?: oriUrl
    if (targetUrl != null) {
        val url = targetUrl
        // 取最后一段路径判断链接类型
        val path = url.substring(targetUrl.lastIndexOf("/"), targetUrl.length)
        if (path.contains("location")) return 2131755475.toResString()
        if (path.contains("video")) return 2131755520.toResString()
        if (path.contains("article")) return 2131755436.toResString()
        if (path.contains("wenda")) return 2131755525.toResString()
        if (path.contains("photo")) return 2131755474.toResString()
        if (path.contains("weibo")) return 2131755524.toResString()
        if (path.contains("super")) return 2131755507.toResString()
        if (path.contains("profile")) return 2131755514.toResString()
        if (path.contains("checkin")) return 2131755408.toResString()
        if (path.contains("book")) return 2131755404.toResString()
        if (path.contains("movie")) return 2131755470.toResString()
        if (path.contains("market")) return 2131755425.toResString()
        if (path.contains("buy")) return 2131755501.toResString()
        if (path.contains("music")) return 2131755471.toResString()
        // A longUrl whose host starts with "vote" gets the vote icon. A malformed one, or any
        // other host, gets the default.
        if (!longUrl.isNullOrEmpty()) {
            try {
                val host = URL(longUrl).host
                if (host.startsWith("vote")) {
                    return 2131755521.toResString()
                }
            } catch (e: Exception) {
                return 2131755455.toResString()
            }
        }
        return 2131755455.toResString()
    }
    return 2131755455.toResString()
}

fun IntArray.getLvZhouDisplayArray(): IntArray {
    val originWidth = this[0]
    val originHeight = this[1]

    val displayWidth = 750f
    // The width is fixed at 750 and the height scales, clamped to 350..1050; 1000x2000 gives 1500,
    // which is cut to 1050.
    var displayHeight = (originHeight * (750f / originWidth))
    if (displayHeight <= 350f) {
        displayHeight = 350f
    } else if (displayHeight >= 1050f) {
        displayHeight = 1050f
    }
    return intArrayOf(displayWidth.toInt(), displayHeight.toInt())
}

fun PicInfo.getMiddlePic(): Pic? {
    // Prefers bmiddle, then thumbnail, then the larger sizes.
    return bmiddle ?: thumbnail ?: large ?: original
}
