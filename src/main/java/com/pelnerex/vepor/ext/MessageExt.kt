/*
 * Converts direct-message and card-list network responses into the app's chat, conversation-list,
 * search and status models, and configures XPopup dialogs. The popup builders write theme and
 * dismiss flags into the builder's popupInfo and hand that same object to a new view, which they
 * return without showing. The direct-message part has a fixed order: the has* predicates classify
 * a DirectMessage, buildChatMessage turns that class into a numeric ChatMessage type, and
 * buildDMPageInfo fills profile cards. The card-list extractors walk ResCardList.cards and nested
 * cardGroup lists, turn status cards into Status objects through ViewUtils.buildStatusV2, and wrap
 * them in typed SearchCompositeResult entries. extractDividerInfo and the expandVideoInfo pair
 * then post-process those lists.
 */
package com.pelnerex.vepor.ext

import android.content.Context
import android.os.Build
import app.status.repository.StatusRepository
import app.vote.callback.IdListCallback
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import com.google.gson.internal.LinkedTreeMap
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.ext.statusext.buildDMStatus
import com.pelnerex.vepor.ext.statusext.extractVerifyType
import com.pelnerex.vepor.mvp.bean.DMPageInfo
import com.pelnerex.vepor.mvp.bean.FollowerCard
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.SearchCardItem
import com.pelnerex.vepor.mvp.bean.SearchHeaderItem
import com.pelnerex.vepor.mvp.bean.SearchMultiCardItem
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.SuperTopicProfileInfo
import com.pelnerex.vepor.mvp.bean.UrlObjectDetail
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.VerifyType
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.pelnerex.vepor.net.response.message.MessageUserItem
import com.pelnerex.vepor.view.xpopup.CheckboxCenterListPopupView
import com.pelnerex.vepor.widget.CenterConfirmPopupView
import com.pelnerex.vepor.widget.CenterInputConfirmPopupView
import com.pelnerex.vepor.widget.DownListPopupView
import com.pelnerex.vepor.widget.ImageCenterListPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import app.util.ViewUtils
import app.util2.CommonHelpers.relinkMessage

/**
 * Builds a confirm dialog whose outside-tap dismissal follows cancelable and whose cancel button
 * can be hidden. The flags are written into the builder's own popupInfo, so any later popup
 * created from the same Builder starts with them already set.
 */
fun com.lxj.xpopup.XPopup.Builder.asCenterConfirm(
    title: CharSequence,
    content: CharSequence,
    cancelBtnText: CharSequence,
    confirmBtnText: CharSequence,
    confirmListener: com.lxj.xpopup.interfaces.OnConfirmListener,
    cancelListener: com.lxj.xpopup.interfaces.OnCancelListener,
    cancelable: Boolean = true,
    hideCancel: Boolean = false
): CenterConfirmPopupView {
    // The result of the dark-mode check is copied directly into isLightStatusBar. Every builder in
    // this file does the same.
    this.popupInfo.isLightStatusBar = ViewUtils.isDarkMode(this.context)
    this.popupInfo.isDismissOnTouchOutside = cancelable
    // Any nightMode setting other than 0 selects the dark popup theme. The same test appears in
    // every builder here.
    this.popupInfo.isDarkTheme = GlobalApp.getSettings().nightMode != 0
    this.popupInfo.hasShadowBg = false
    val view = CenterConfirmPopupView(this.context)
    view.hideCancel = hideCancel
    view.title = title
    view.content = content
    // The plain confirm view takes no hint text, so it is cleared even though the view has the
    // field.
    view.hint = null
    view.cancelText = cancelBtnText
    view.confirmText = confirmBtnText
    view.cancelListener = cancelListener
    view.confirmListener = confirmListener
    // The view shares the builder's popupInfo object rather than a separate one, so the flags set
    // above are the ones the view uses.
    view.popupInfo = this.popupInfo
    return view
}

/**
 * Input variant of the confirm dialog. Tapping outside always dismisses it, and the edit text is
 * focused automatically; by default the soft keyboard also opens.
 */
fun com.lxj.xpopup.XPopup.Builder.asCenterInputConfirm(
    title: CharSequence,
    content: CharSequence,
    inputContent: CharSequence,
    hint: CharSequence,
    autoOpenSoftInput: Boolean = true,
    confirmListener: com.lxj.xpopup.interfaces.OnInputConfirmListener
): CenterInputConfirmPopupView {
    this.popupInfo.isLightStatusBar = ViewUtils.isDarkMode(this.context)
    this.popupInfo.isDismissOnTouchOutside = true
    // Whether the keyboard opens is up to the caller. autoFocusEditText, set below, is forced on
    // regardless.
    this.popupInfo.autoOpenSoftInput = autoOpenSoftInput
    this.popupInfo.hasShadowBg = false
    this.popupInfo.isDarkTheme = GlobalApp.getSettings().nightMode != 0
    this.popupInfo.autoFocusEditText = true
    val view = CenterInputConfirmPopupView(this.context)
    view.title = title
    view.content = content
    view.hint = hint
    view.inputContent = inputContent
    // Only a confirm listener is registered. The second slot receives null, so no cancel callback
    // is wired here.
    view.setListener(confirmListener, null)
    view.popupInfo = this.popupInfo
    return view
}

/**
 * Multi-select list dialog. submitListener is stored as the view's resultListener and receives
 * whatever the view reports when the user submits.
 */
fun com.lxj.xpopup.XPopup.Builder.asCheckboxCenterList(
    title: CharSequence,
    data: List<String>,
    checkedPositionList: List<Int>,
    submitListener: IdListCallback
): CenterPopupView {
    this.popupInfo.isLightStatusBar = ViewUtils.isDarkMode(this.context)
    this.popupInfo.isDismissOnTouchOutside = true
    this.popupInfo.isDarkTheme = GlobalApp.getSettings().nightMode != 0
    val view = CheckboxCenterListPopupView(this.context)
    view.title = title
    view.data = data
    // A mutable copy is made, so checking and unchecking inside the popup never changes the
    // caller's list.
    view.checkedPositionList = checkedPositionList.toMutableList()
    view.resultListener = submitListener
    view.popupInfo = this.popupInfo
    return view
}

/**
 * Drop-down list with optional per-row icons. A null icons array leaves the view with no icons,
 * and checkedPosition, which defaults to -1, is passed through unchanged as the selected index.
 */
fun com.lxj.xpopup.XPopup.Builder.asDownList(
    icons: Array<Int>? = null,
    contentList: List<String>,
    checkedPosition: Int = -1,
    cancelable: Boolean = true,
    selectListener: com.lxj.xpopup.interfaces.OnSelectListener
): DownListPopupView {
    this.popupInfo.isLightStatusBar = ViewUtils.isDarkMode(this.context)
    this.popupInfo.isDismissOnTouchOutside = cancelable
    this.popupInfo.isDarkTheme = GlobalApp.getSettings().nightMode != 0
    val view = DownListPopupView(this.context)
    view.itemIcons = icons
    view.contentList = contentList
    view.selectedIndex = checkedPosition
    view.selectListener = selectListener
    view.popupInfo = this.popupInfo
    return view
}

/**
 * Centered list of ImageString rows with a title. The caller's mutable list is given to the view
 * as it is, not copied.
 */
fun com.lxj.xpopup.XPopup.Builder.asImageCenterList(
    title: CharSequence,
    data: MutableList<ImageCenterListPopupView.ImageString>,
    selectListener: com.lxj.xpopup.interfaces.OnSelectListener
): CenterPopupView {
    this.popupInfo.isLightStatusBar = ViewUtils.isDarkMode(this.context)
    this.popupInfo.isDismissOnTouchOutside = true
    this.popupInfo.isDarkTheme = GlobalApp.getSettings().nightMode != 0
    val view = ImageCenterListPopupView(this.context)
    view.title = title
    view.data = data
    view.selectListener = selectListener
    view.popupInfo = this.popupInfo
    return view
}

/** [buildMessageEntity] under the name the chat menu calls. */
fun ChatMessage.toMessageUser(): MessageUserEntity = buildMessageEntity()

/**
 * Builds a conversation-list entry from a locally built chat message. The friend is taken from the
 * recipient relation, and verify type, group and unread fields are fixed defaults rather than read
 * from the message.
 */
fun ChatMessage.buildMessageEntity(): MessageUserEntity {
    // This is an unchecked cast. If the recipient target is not a User, or is unset, the cast
    // throws and no entity is built.
    val recipient = this.recipient.target as User
    return MessageUserEntity(
        userId = GlobalApp.getAccountUserId(),
        messageId = this.messageId,
        friendId = recipient.id,
        friendScreenName = recipient.screenName,
        friendRemark = recipient.remark,
        friendAvatar = recipient.avatarLarge,
        friendVerifyType = VerifyType.None,
        latestReason = when (msgStatus) {
            // Only msgStatus values 302 and 303 map to a reason code, giving 2 and 3 respectively.
            // Every other status yields 0.
            302 -> 2L
            303 -> 3L
            else -> 0L
        },
        groupType = 0,
        isSuperFan = false,
        label = 0,
        latestText = this.text,
        groupTitle = null,
        latestSentTime = this.createdAt,
        latestSentDate = if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later the time is rendered at a fixed +08:00 offset. For example,
            // createdAt 0 becomes "Thu Jan 01 08:00:00 +0800 1970".
            Instant.ofEpochMilli(this.createdAt).atZone(ZoneOffset.ofHours(8)).toOffsetDateTime()
                .format(DateTimeFormatter.ofPattern("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH))
        } else {
            // Below API 26, SimpleDateFormat uses the pattern and English locale but the device's
            // default time zone, so the offset in the text follows the device.
            SimpleDateFormat(
                "E MMM dd HH:mm:ss Z yyyy",
                Locale.ENGLISH
            ).format(Date(this.createdAt))
        },
        unreadCount = 0
    )
}

/**
 * Produces the card shown for a shared profile or group. The pageInfo block is used whenever it is
 * present. Otherwise the first url object's subObject is read, and null is returned when its
 * objectDetail did not arrive as a generic Gson map.
 */
fun DirectMessage.buildDMPageInfo(): DMPageInfo? {
    if (this.pageInfo != null) {
        // An objectType of "group" selects the group intro string. Every other objectType,
        // including "user", gets the profile intro string.
        val desc = if (this.pageInfo!!.objectType == "group") ViewUtils.getString(R.string.chat_intro_group) else ViewUtils.getString(R.string.chat_intro_profile)
        val cover = this.pageInfo!!.pagePic
        // An empty pageTitle falls back to firstContent, and in the same way an empty pageDesc
        // falls back to secondContent.
        val title = if (this.pageInfo!!.pageTitle.isEmpty()) this.pageInfo!!.firstContent else this.pageInfo!!.pageTitle
        val desc1 = if (this.pageInfo!!.pageDesc.isEmpty()) this.pageInfo!!.secondContent else this.pageInfo!!.pageDesc
        val desc2 = this.pageInfo!!.tips
        // For non-group pages, the digits after "uid=" in pageUrl become the user id. For example,
        // "...?uid=12345&a=1" gives "12345", and a URL without a match gives "". pageUrl must be
        // non-null here.
        val userId = if (this.pageInfo!!.objectType == "group") "" else Regex("uid=(\\d+)").find(this.pageInfo!!.pageUrl!!)?.groupValues?.get(1).orEmpty()
        return DMPageInfo(desc, cover, title, desc1, desc2, userId)
    } else {
        // This path needs urlObjectList to be non-null and non-empty and its first subObject to be
        // non-null. Otherwise the !! or the index access throws.
        val info = this.urlObjectList!![0].subObject!!
        if (info.objectDetail is LinkedTreeMap<*, *>) {
            val detailInfo: UrlObjectDetail = Gson().let {
                // Gson deserialises unknown nested objects as LinkedTreeMap. The detail is
                // therefore serialised back to JSON and parsed again, this time into the typed
                // UrlObjectDetail.
                it.fromJson(it.toJson(info.objectDetail), object : TypeToken<UrlObjectDetail?>() {}.type)
            }
            val desc = if (detailInfo.objectType == "group") ViewUtils.getString(R.string.chat_intro_group) else ViewUtils.getString(R.string.chat_intro_profile)
            // The image field is treated as a string map, and its first value becomes the cover.
            // An empty map makes first() throw.
            val cover = (detailInfo.image as Map<String, String>).values.first()
            val title = detailInfo.displayName.orEmpty()
            // For groups, the owner name and member count are formatted into resource strings. For
            // users, desc1 is empty and desc2 repeats the profile intro string.
            val desc1 = if (detailInfo.objectType == "group") GlobalApp.getAppContext().resources.getString(R.string.chat_intro_group_creator, detailInfo.ownerName) else ""
            val desc2 = if (detailInfo.objectType == "group") GlobalApp.getAppContext().resources.getString(R.string.chat_intro_group_member_cnt, detailInfo.memberCountStr) else ViewUtils.getString(R.string.chat_intro_profile)
            return DMPageInfo(desc, cover, title, desc1, desc2, "")
        }
    }
    // Reached when pageInfo is null and objectDetail is not a LinkedTreeMap.
    return null
}

/**
 * Picture message test: the text must equal one of four fixed share-picture labels, two of them
 * English, mediaType must be 1, and at least one attachment id must be present. buildChatMessage
 * reads attIds[0] on the strength of this check.
 */
fun DirectMessage.hasImage(): Boolean {
    return (this.text == "分享图片" || this.text == "Share picture" || this.text == "Share Photo" || this.text == "分享圖片") && mediaType == 1 && this.attIds.isNullOrEmpty().not()
}

/**
 * A status share needs mediaType 14 and a non-null feedInfo, which buildChatMessage then
 * dereferences with !!.
 */
fun DirectMessage.hasStatus(): Boolean {
    return mediaType == 14 && this.feedInfo != null
}

/**
 * Voice message test: a single fixed label, mediaType 4, and at least one attachment id, whose
 * first entry is used as the attachment.
 */
fun DirectMessage.hasVoice(): Boolean {
    return this.text == "分享语音" && mediaType == 4 && this.attIds.isNullOrEmpty().not()
}

/**
 * True only for mediaType 13 when either the first url object's subObject or pageInfo has
 * objectType "group" or "user". This predicate checks the url object first, while buildDMPageInfo
 * prefers pageInfo whenever it exists.
 */
fun DirectMessage.hasProfile(): Boolean {
    if (mediaType == 13) {
        if (this.urlObjectList.isNullOrEmpty().not()) {
            if (this.urlObjectList!![0].subObject?.objectType == "group") {
                return true
            }
            if (this.urlObjectList!![0].subObject?.objectType == "user") {
                return true
            }
        }
        if (this.pageInfo != null) {
            if (this.pageInfo!!.objectType == "group") {
                return true
            }
            if (this.pageInfo!!.objectType == "user") {
                return true
            }
        }
    }
    return false
}

/**
 * A dmType of 9 marks a recalled message. buildChatMessage checks this only after the image,
 * voice, status and profile tests have failed.
 */
fun DirectMessage.hasRecalled(): Boolean {
    return dmType == 9
}

/**
 * Accepts two layouts that start with a type-42 card. The first is [42, 3 with pics]. The second
 * is [42, 8, 3 with pics]; for example, a group of size 3 with types 42, 8, 3 and a non-empty pics
 * list on the third card passes. An empty list throws at index 0.
 */
fun isPairedCardGroup(cardGroup: List<Card>): Boolean {
    return if (cardGroup[0].cardType == 42) {
        // Two-card form: the second card must be type 3 and have at least one picture.
        if (cardGroup.size == 2 && cardGroup[1].cardType == 3 && cardGroup[1].pics.isNotEmpty()) {
            true
        } else {
            // Three-card form: type 8 in the middle and a pictured type-3 card last. Any other
            // size returns false.
            cardGroup.size == 3 && cardGroup[1].cardType == 8 && cardGroup[2].cardType == 3 && cardGroup[2].pics.isNotEmpty()
        }
    } else false
}

/**
 * Type-19 cards count only when their group list is non-empty.
 * extractSuperTopicProfileInfoStatusMap then reads three entries from that group.
 */
fun Card.isProfileInfoCard(): Boolean {
    return if (this.cardType == 19) {
        this.group.isNullOrEmpty().not()
    } else false
}

/**
 * Type 30 with a user counts. extractSuperTopicProfileInfoStatusMap turns such a card into the
 * profile header.
 */
fun Card.isProfileCard(): Boolean {
    return this.cardType == 30 && this.user != null
}

/**
 * Type 10 with a user counts. The search extractors pass such cards to addRecommendUserCard.
 */
fun Card.isUserCard(): Boolean {
    return this.cardType == 10 && this.user != null
}

/**
 * Type-8 cards count only when they carry at least one button.
 */
fun Card.isSuperTopicUserCard(): Boolean {
    return if (this.cardType == 8) {
        this.buttons.isNullOrEmpty().not()
    } else false
}

fun Card.isStatusCard(): Boolean {
    // Because && binds tighter than ||, type 9 passes whether or not mblog is set, while type 89
    // passes only with a non-null mblog. Callers still apply !! to mblog.
    return this.cardType == 9 || cardType == 89 && this.mblog != null
}

fun Card.isLawSensitive(): Boolean {
    // Recognised by type 7 together with a fixed itemId. extractSearchResult stops at the first
    // such card.
    return cardType == 7 && itemId == "law_sensitive"
}

/**
 * Recomputes a message's span from its text alone, replacing contentSpan. No url structs are
 * supplied, whereas buildChatMessage passes dm.urlStructList when it first builds the span.
 */
suspend fun appendBuildContentSpan(
    chatMessage: ChatMessage,
    dpLimit: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
) {
    chatMessage.contentSpan = StatusContentParser.buildContentSpan(
        chatMessage.text,
        null,
        null,
        dpLimit,
        topicLinkListener = topicLinkListener,
        mentionLinkListener = mentionLinkListener
    )
}

/**
 * Maps one DirectMessage to a ChatMessage. The first branch handles messages from someone other
 * than the current account, the second messages the account sent itself. Within each branch the
 * kind tests run in a fixed order: image, voice, status, profile, recall, then plain text.
 * Incoming kinds use types 1–6 and outgoing kinds 801–806, with 201 for a recall in either
 * direction.
 */
suspend fun buildChatMessage(
    dm: DirectMessage,
    statusRepository: StatusRepository,
    fromUserPage: Boolean,
    dpLimit: Int,
    musicThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): ChatMessage {
    val uid = GlobalApp.getAccountUserId()
    // The span is built before the kind is known, so it is computed even for status and profile
    // messages, which do not store it.
    val span = StatusContentParser.buildContentSpan(
            dm.text,
            dm.urlStructList,
            null,
            dpLimit,
            topicLinkListener = topicLinkListener,
            mentionLinkListener = mentionLinkListener
            )
    // In both branches senderId is the account id. The incoming branch differs by placing
    // dm.senderId in recipientId for the text, image and voice kinds.
    val message = if (dm.senderId != uid) {
        if (dm.hasImage()) {
            // Incoming picture: attIds[0] is safe to read because hasImage required a non-empty
            // list.
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.senderId,
                type = 2,
                text = dm.text,
                contentSpan = span,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                attachMentId = dm.attIds!![0]
            )
        } else if (dm.hasVoice()) {
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.senderId,
                type = 3,
                text = dm.text,
                contentSpan = span,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                attachMentId = dm.attIds!![0]
            )
        } else if (dm.hasStatus()) {
            // The shared status is parsed through buildDMStatus. Whether it has a repostStatus
            // then picks type 4 or 5, and 804 or 805 in the outgoing branch.
            val statusInfo = dm.feedInfo!!.buildDMStatus(
                statusRepository,
                fromUserPage,
                musicThumbWidth,
                topicLinkListener,
                mentionLinkListener
            )
            // Unlike the text kinds, the incoming status, profile and recall kinds keep
            // dm.recipientId as the recipient and carry no contentSpan.
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = if (statusInfo.repostStatus == null) 4 else 5,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                parsedStatus = statusInfo
            )
        } else if (dm.hasProfile()) {
            // buildDMPageInfo can return null, for instance for a url object whose detail is not a
            // map, so pageInfo may be null here.
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 6,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                pageInfo = dm.buildDMPageInfo()
            )
        } else if (dm.hasRecalled()) {
            // A recall keeps its text but no span, and uses type 201 whichever side sent it.
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 201,
                text = dm.text,
                createdAt = ViewUtils.toTimestamp(dm.createdAt)
            )
        } else {
            // Fallback for incoming messages: plain text of type 1 with the parsed span.
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.senderId,
                type = 1,
                text = dm.text,
                contentSpan = span,
                createdAt = ViewUtils.toTimestamp(dm.createdAt)
            )
        }.apply {
            relinkMessage(dm, this.sender, this).target = dm.recipient
        }
    } else {
        // Messages the account sent itself use the 8xx range, with every kind's recipient taken
        // from dm.recipientId.
        if (dm.hasImage()) {
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 802,
                text = dm.text,
                contentSpan = span,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                attachMentId = dm.attIds!![0]
            )
        } else if (dm.hasVoice()) {
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 803,
                text = dm.text,
                contentSpan = span,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                attachMentId = dm.attIds!![0]
            )
        } else if (dm.hasStatus()) {
            val statusInfo = dm.feedInfo!!.buildDMStatus(
                statusRepository,
                fromUserPage,
                musicThumbWidth,
                topicLinkListener,
                mentionLinkListener
            )
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = if (statusInfo.repostStatus == null) 804 else 805,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                parsedStatus = statusInfo
            )
        } else if (dm.hasProfile()) {
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 806,
                createdAt = ViewUtils.toTimestamp(dm.createdAt),
                pageInfo = dm.buildDMPageInfo()
            )
        } else if (dm.hasRecalled()) {
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 201,
                text = dm.text,
                createdAt = ViewUtils.toTimestamp(dm.createdAt)
            )
        } else {
            ChatMessage(
                messageId = dm.id,
                senderId = uid,
                recipientId = dm.recipientId,
                type = 801,
                text = dm.text,
                contentSpan = span,
                createdAt = ViewUtils.toTimestamp(dm.createdAt)
            )
        }.apply {
            relinkMessage(dm, sender, this).target = dm.recipient
        }
    }
    // The .apply calls above reach only the last branch of each chain: every kind of message
    // (picture, voice, status, profile, recall) gets its sender and recipient here.
    relinkMessage(dm, message.sender, message).target = dm.recipient
    // The returned message has its sender and recipient relations filled in by relinkMessage.
    return message
}

/**
 * Builds a conversation-list row from a server list item. Group users of type 3 and single users
 * of type 1 are handled, and any other user type yields null.
 */
fun MessageUserItem.toPrivateLetterEntity(): MessageUserEntity? {
    // Picks pageTitle if it is not blank, otherwise firstContent if that is not blank. A non-blank
    // result is written back into pageTitle, so groupTitle below reads the fallback too. If both
    // are blank, linkTitle is null.
    val linkTitle = this.directMessage.pageInfo?.let {
        if (it.pageTitle.isNotBlank()) {
            it.pageTitle
        } else if (it.firstContent.isNotBlank()) {
            it.firstContent
        } else {
            ""
        }.let { result ->
            if (result.isNotBlank()) {
                it.pageTitle = result
                result
            } else {
                null
            }
        }
    }
    // When there is a link title the preview is the copy-link prefix plus that title. Otherwise
    // the fixed picture and voice labels are swapped for resource strings, and any other text is
    // shown as it is.
    val pureText = linkTitle?.let {
        ViewUtils.getString(R.string.copy_link_prefix).plus(it)
    } ?: let {
        if (this.directMessage.text == "分享图片") {
            ViewUtils.getString(R.string.dm)
        } else if (this.directMessage.text == "分享语音") {
            ViewUtils.getString(R.string.voice_info)
        } else {
            this.directMessage.text
        }
    }
    if (this.user.type == 3 && this.user.group != null) {
        // Group row: groupType 1, name from groupName, which is empty if null, and the group
        // avatar, which must be non-null or !! throws.
        return MessageUserEntity(
            userId = GlobalApp.getAccountUserId(),
            messageId = this.directMessage.id,
            friendId = this.user.id,
            friendScreenName = this.user.groupName.orEmpty(),
            friendRemark = this.user.remark,
            friendAvatar = this.user.groupAvatar!!,
            friendVerifyType = this.user.extractVerifyType(),
            latestReason = 0L,
            groupType = 1,
            isSuperFan = this.user.isSuperFan,
            label = this.user.label,
            latestText = pureText,
            groupTitle = this.directMessage.pageInfo?.pageTitle,
            latestSentTime = ViewUtils.toTimestamp(this.lastTime),
            latestSentDate = this.lastTime,
            unreadCount = this.unreadCount
        )
    } else if (this.user.type == 1) {
        // Single-user row: groupType 0, with the screen name and the user's avatar.
        return MessageUserEntity(
            userId = GlobalApp.getAccountUserId(),
            messageId = this.directMessage.id,
            friendId = this.user.id,
            friendScreenName = this.user.screenName.orEmpty(),
            friendRemark = this.user.remark,
            friendAvatar = this.user.avatar,
            friendVerifyType = this.user.extractVerifyType(),
            latestReason = 0L,
            groupType = 0,
            isSuperFan = this.user.isSuperFan,
            label = this.user.label,
            latestText = pureText,
            groupTitle = this.directMessage.pageInfo?.pageTitle,
            latestSentTime = ViewUtils.toTimestamp(this.lastTime),
            latestSentDate = this.lastTime,
            unreadCount = this.unreadCount
        )
    }
    return null
}

/**
 * Collects statuses from a card list. Inside untitled type-11 groups, recommended posts are
 * skipped. In titled groups, and for top-level status cards, every status card is kept.
 */
suspend fun ResCardList.extractSentLikeResult(
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    autoPlay: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener?,
    mentionLinkListener: MentionLinkListener?
): List<Status> {
    val result = mutableListOf<Status>()
    this.cards.let {
        if (!it.isNullOrEmpty()) {
            // A single try surrounds the whole walk, so an exception, for example from a !!, stops
            // the walk and returns the statuses gathered up to that point.
            try {
                it.forEach { card ->
                    if (card.cardType == 11 && card.cardGroup.isNullOrEmpty().not()) {
                        val statusList = card.cardGroup!!
                        // Untitled groups are read one card at a time. A status card is taken
                        // directly, and any other card with a nested cardGroup has its status
                        // cards taken in turn.
                        if (card.title == null) {
                            // a divider card ends the group
                            for (status in statusList) {
                                if (status.cardType == 42) {
                                    break
                                } else if (status.isStatusCard()) {
                                    // Posts that carry a recommend value are dropped here and in
                                    // the nested loop below.
                                    if (status.mblog!!.recommend == null) {
                                        result += ViewUtils.buildStatusV2(
                                            status.mblog!!,
                                            context,
                                            statusRepository,
                                            false,
                                            isDark,
                                            autoPlay,
                                            videoThumbWidth,
                                            topicLinkListener,
                                            mentionLinkListener
                                        )
                                    }
                                } else if (status.cardGroup.isNullOrEmpty().not()) {
                                    status.cardGroup!!.forEach { subCard ->
                                        if (subCard.isStatusCard()) {
                                            if (subCard.mblog!!.recommend == null) {
                                                result += ViewUtils.buildStatusV2(
                                                    subCard.mblog!!,
                                                    context,
                                                    statusRepository,
                                                    false,
                                                    isDark,
                                                    autoPlay,
                                                    videoThumbWidth,
                                                    topicLinkListener,
                                                    mentionLinkListener
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Titled group: the recommend field is not checked, so recommended
                            // posts are kept.
                            statusList.forEach { status ->
                                if (status.isStatusCard()) {
                                    result += ViewUtils.buildStatusV2(
                                        status.mblog!!,
                                        context,
                                        statusRepository,
                                        false,
                                        isDark,
                                        autoPlay,
                                        videoThumbWidth,
                                        topicLinkListener,
                                        mentionLinkListener
                                    )
                                }
                            }
                        }
                    } else if (card.isStatusCard()) {
                        // Top-level status cards are added without checking recommend.
                        result.add(ViewUtils.buildStatusV2(
                            card.mblog!!,
                            context,
                            statusRepository,
                            false,
                            isDark,
                            autoPlay,
                            videoThumbWidth,
                            topicLinkListener,
                            mentionLinkListener
                        ))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return result
}

/**
 * Builds the mixed search-result list. Early cards can end parsing: a law-sensitive card or a
 * known empty-result card returns at once. The remaining cards add headers, statuses, user cards
 * and card groups in order. type-101 entries here are always paired with a SearchHeaderItem, and
 * extractDividerInfo later finds them by that type.
 */
suspend fun ResCardList.extractSearchResult(
    context: Context,
    firstPage: Int,
    topicList: MutableList<String>,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): List<SearchCompositeResult> {
    val result = mutableListOf<SearchCompositeResult>()
    // Set once a marker card has been seen. From then on, recommended-user entries are inserted at
    // positions 2 and 3 rather than 0 and 1, so they follow the marker's two entries.
    var isRecommendUser = false
    this.cards.let {
        if (!it.isNullOrEmpty()) {
            try {
                it.forEach { card ->
                    if (card.isLawSensitive()) {
                        result.add(
                            SearchCompositeResult(
                                105,
                                card
                            )
                        )
                        // This is a non-local return from the inline forEach. It ends the whole
                        // function, and the result holds this entry plus any added for earlier
                        // cards.
                        return result
                    }
                    // Two fixed empty-result card kinds each produce a single type-106 entry, and
                    // parsing stops there.
                    if ((card.cardType == 4 && card.itemId == "empty_result") || (card.cardType == 22 && card.itemId == "super_my_read_record_empty")) {
                        result.add(
                            SearchCompositeResult(
                                106,
                                card
                            )
                        )
                        return result
                    }
                    // A type-7 card whose desc contains the fixed marker text becomes a header
                    // pair: a titled header of type 101 and a content header of type 102.
                    if (card.desc is String && card.cardType == 7 && (card.desc as String).contains("导语")) {
                        isRecommendUser = true
                        // After the marker is removed, substring(1) drops one more leading
                        // character. If nothing remains, this throws and the outer catch ends
                        // parsing.
                        val cleanContent =
                            card.desc.toString().replace("导语", "").substring(1)
                        result.add(
                            SearchCompositeResult(
                                101,
                                SearchHeaderItem(
                                    ViewUtils.getString(R.string.search_bar), "导语"
                                )
                            )
                        )
                        result.add(
                            SearchCompositeResult(
                                102,
                                SearchHeaderItem(
                                    "", cleanContent
                                )
                            )
                        )
                    }
                    // A status card goes through doHandleWithStatusCard, which skips recommended
                    // posts and may add one topic header on page 1.
                    if (card.isStatusCard()) {
                        result.doHandleWithStatusCard(
                            card.mblog!!,
                            firstPage,
                            topicList,
                            context,
                            statusRepository,
                            isDark,
                            videoThumbWidth,
                            topicLinkListener,
                            mentionLinkListener
                        )
                    }
                    // User cards are inserted near the front of the list, not appended, unless
                    // firstPage is 3.
                    if (card.isUserCard()) {
                        addRecommendUserCard(result, firstPage, isRecommendUser, card)
                    }
                    // A type-58 card with a scheme adds a header with extra link text and that
                    // scheme.
                    if (card.cardType == 58 && card.scheme.isNullOrEmpty().not()) {
                        result.add(
                            SearchCompositeResult(
                                101,
                                SearchHeaderItem(
                                    ViewUtils.getString(2131755508),
                                    "访问记录",
                                    "管理 >>",
                                    card.scheme
                                )
                            )
                        )
                    }
                    if (card.cardType == 11) {
                        if (card.cardGroup.isNullOrEmpty().not()) {
                            val statusList = card.cardGroup!!
                            if (card.title.isNullOrEmpty()) {
                                // Paired groups show a header from the first card's desc, which is
                                // cast to String. A non-empty titleExtraText gets " >>" appended;
                                // for example, "More" becomes "More >>".
                                if (isPairedCardGroup(statusList)) {
                                    statusList[0].let { cardOfTopic ->
                                        result.add(
                                            SearchCompositeResult(
                                                101,
                                                SearchHeaderItem(
                                                    ViewUtils.getString(2131755508),
                                                    cardOfTopic.desc as String,
                                                    if (cardOfTopic.titleExtraText.isNullOrEmpty()) {
                                                        ""
                                                    } else {
                                                        cardOfTopic.titleExtraText + " >>"
                                                    },
                                                    cardOfTopic.scheme
                                                )
                                            )
                                        )
                                    }
                                    // Size 2 produces a multi-card item with no lead card and one
                                    // SearchCardItem per picture. Size 3 uses the middle card as
                                    // the lead and takes the pictures from the third card.
                                    statusList[1].let { pairCard ->
                                        if (statusList.size == 2) {
                                            result.add(
                                                SearchCompositeResult(
                                                    107,
                                                    SearchMultiCardItem(
                                                        null,
                                                        pairCard.pics.map { pic ->
                                                            SearchCardItem(
                                                                picUrl = pic.getPic().orEmpty(),
                                                                desc = pic.getDesc1().orEmpty(),
                                                                scheme = pic.getScheme().orEmpty()
                                                            )
                                                        }.toMutableList()
                                                    )
                                                )
                                            )
                                        } else if (statusList.size == 3) {
                                            val topicPinnedCard = statusList[2]
                                            result.add(
                                                SearchCompositeResult(
                                                    107,
                                                    SearchMultiCardItem(
                                                        SearchCardItem(
                                                            cardType = pairCard.cardType,
                                                            picUrl = pairCard.pic,
                                                            desc = pairCard.subTitle,
                                                            subDesc = pairCard.desc1.orEmpty(),
                                                            thirdDesc = pairCard.desc2.orEmpty(),
                                                            scheme = pairCard.scheme
                                                        ),
                                                        topicPinnedCard.pics.map { pic ->
                                                            SearchCardItem(
                                                                picUrl = pic.getPic().orEmpty(),
                                                                desc = pic.getDesc1().orEmpty(),
                                                                scheme = pic.getScheme().orEmpty()
                                                            )
                                                        }.toMutableList()
                                                    )
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // For groups with this card type name, cards of type 42 become
                                    // headers from their desc, and super-topic user cards become
                                    // type-109 entries. All other cards are ignored.
                                    if (card.cardTypeName == "follow_super_follow") {
                                        statusList.forEach { status ->
                                            if (status.cardType == 42) {
                                                result.add(
                                                    SearchCompositeResult(
                                                        101,
                                                        SearchHeaderItem(
                                                            ViewUtils.getString(2131755508),
                                                            status.desc.toString()
                                                        )
                                                    )
                                                )
                                            } else if (status.isSuperTopicUserCard()) {
                                                result.add(
                                                    SearchCompositeResult(
                                                        109,
                                                        status
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // Any other untitled group is handed to doLoopCardGroup,
                                        // which appends into the same result list.
                                        statusList.doLoopCardGroup(
                                            result,
                                            firstPage,
                                            topicList,
                                            isRecommendUser,
                                            context,
                                            statusRepository,
                                            isDark,
                                            videoThumbWidth,
                                            topicLinkListener,
                                            mentionLinkListener
                                        )
                                    }
                                }
                            } else {
                                // Titled group: the title becomes a header, and each status card
                                // follows as an entry typed by its parsed category. Recommended
                                // posts are not filtered on this path.
                                result.add(
                                    SearchCompositeResult(
                                        101,
                                        SearchHeaderItem(
                                            ViewUtils.getString(2131755508), card.title!!
                                        )
                                    )
                                )
                                statusList.forEach { status ->
                                    if (status.isStatusCard()) {
                                        val parsedStatus = ViewUtils.buildStatusV2(
                                            status.mblog!!,
                                            context,
                                            statusRepository,
                                            false,
                                            false,
                                            isDark,
                                            videoThumbWidth,
                                            topicLinkListener,
                                            mentionLinkListener
                                        )
                                        result.add(
                                            SearchCompositeResult(parsedStatus.category, parsedStatus)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception ends parsing, and the entries built so far are returned.
                e.printStackTrace()
            }
        }
    }
    return result
}

/**
 * Adds a user card with its header. When firstPage is 3, only the card is appended. Otherwise the
 * header is inserted at index 0 and the card at index 1, or at 2 and 3 when isRecommendUser is
 * set.
 */
fun addRecommendUserCard(
    entities: MutableList<SearchCompositeResult>,
    firstPage: Int,
    isRecommendUser: Boolean,
    card: Card
) {
    if (firstPage != 3) {
        // Inserting at index 2 requires at least two existing entries. With fewer, add throws
        // IndexOutOfBoundsException, and the caller's catch handles it.
        entities.add(
            if (isRecommendUser) 2 else 0,
            SearchCompositeResult(
                101,
                SearchHeaderItem(
                    ViewUtils.getString(2131755508), "推荐用户"
                )
            )
        )
        entities.add(
            if (isRecommendUser) 3 else 1,
            SearchCompositeResult(103, card)
        )
    } else {
        entities.add(
            SearchCompositeResult(103, card)
        )
    }
}

/**
 * Adds one parsed status to the list. Recommended posts are dropped before anything is added. On
 * page 1, a status label adds a header the first time that label text appears.
 */
suspend fun MutableList<SearchCompositeResult>.doHandleWithStatusCard(
    status: ResStatus,
    firstPage: Int,
    topicList: MutableList<String>,
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
) {
    status.let { s ->
        if (s.recommend != null) return
        if (s.label != null) {
            if (firstPage == 1) {
                s.label!!.text.let {
                    // topicList is shared across calls, so each label gets a single header. For
                    // example, two statuses labelled "A" produce one header followed by both
                    // statuses.
                    if (it !in topicList) {
                        topicList.add(it)
                        this.add(
                            SearchCompositeResult(
                                101,
                                SearchHeaderItem(
                                    ViewUtils.getString(2131755508), it
                                )
                            )
                        )
                    }
                }
            }
        }
        // The entry type is the parsed status's category, which expandVideoInfo later checks
        // against 8 and 9.
        val parsedStatus = ViewUtils.buildStatusV2(
            s,
            context,
            statusRepository,
            false,
            false,
            isDark,
            videoThumbWidth,
            topicLinkListener,
            mentionLinkListener
        )
        this.add(
            SearchCompositeResult(parsedStatus.category, parsedStatus)
        )
    }
}

/**
 * Walks an untitled card group and appends to statusList. Each card is parsed inside its own try,
 * so a failing card is logged and the remaining cards are still processed.
 */
suspend fun List<Card>.doLoopCardGroup(
    statusList: MutableList<SearchCompositeResult>,
    firstPage: Int,
    topicList: MutableList<String>,
    isRecommendUser: Boolean,
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
) {
    this.forEach { c ->
        try {
            // A card of type 42 adds a header only if desc is non-null. Its value is converted
            // with toString.
            if (c.cardType == 42) {
                c.desc?.let {
                    statusList.add(
                        SearchCompositeResult(
                            101,
                            SearchHeaderItem(
                                ViewUtils.getString(2131755508),
                                it.toString()
                            )
                        )
                    )
                }
            } else if (c.isStatusCard()) {
                statusList.doHandleWithStatusCard(
                    c.mblog!!,
                    firstPage,
                    topicList,
                    context,
                    statusRepository,
                    isDark,
                    videoThumbWidth,
                    topicLinkListener,
                    mentionLinkListener
                )
            } else if (c.cardType == 3 && c.users.isNullOrEmpty().not()) {
                // A type-3 card with users inserts its header at index 2 or 0, depending on
                // isRecommendUser, ignoring firstPage, unlike addRecommendUserCard.
                if (isRecommendUser) {
                    statusList.add(
                        2,
                        SearchCompositeResult(
                            101,
                            SearchHeaderItem(
                                ViewUtils.getString(2131755508),
                                "推荐用户"
                            )
                        )
                    )
                } else {
                    statusList.add(
                        0,
                        SearchCompositeResult(
                            101,
                            SearchHeaderItem(
                                ViewUtils.getString(2131755508),
                                "推荐用户"
                            )
                        )
                    )
                }
                // The card follows its header as a type-104 entry, at index 3 or 1.
                statusList.add(
                    if (isRecommendUser) 3 else 1,
                    SearchCompositeResult(104, c)
                )
            } else if (c.cardType == 52 && c.items.isNullOrEmpty().not()) {
                // A type-52 card with items is appended as it is, with type -1.
                statusList.add(
                    SearchCompositeResult(
                        -1,
                        c
                    )
                )
            } else if (c.isUserCard()) {
                addRecommendUserCard(
                    statusList,
                    firstPage,
                    isRecommendUser,
                    c
                )
            } else {
                // Super-topic user cards, and type-25 cards that carry a scheme, become type-109
                // entries.
                if (c.isSuperTopicUserCard() || (c.cardType == 25 && c.scheme.isNullOrEmpty()
                        .not())
                ) {
                    statusList.add(
                        SearchCompositeResult(
                            109,
                            c
                        )
                    )
                } else if (c.cardType == 59 && (c.leftElement != null || c.rightElement != null)) {
                    // For a type-59 card, each side that has an mblog is handled as a status, left
                    // before right.
                    c.leftElement?.mblog?.let {
                        statusList.doHandleWithStatusCard(
                            it,
                            firstPage,
                            topicList,
                            context,
                            statusRepository,
                            isDark,
                            videoThumbWidth,
                            topicLinkListener,
                            mentionLinkListener
                        )
                    }
                    c.rightElement?.mblog?.let {
                        statusList.doHandleWithStatusCard(
                            it,
                            firstPage,
                            topicList,
                            context,
                            statusRepository,
                            isDark,
                            videoThumbWidth,
                            topicLinkListener,
                            mentionLinkListener
                        )
                    }
                } else {
                    // Last fallback: status cards nested one level down are handled, and any other
                    // nested card is ignored.
                    if (c.cardGroup.isNullOrEmpty().not()) {
                        c.cardGroup!!.forEach {
                            if (it.isStatusCard()) {
                                statusList.doHandleWithStatusCard(
                                    it.mblog!!,
                                    firstPage,
                                    topicList,
                                    context,
                                    statusRepository,
                                    isDark,
                                    videoThumbWidth,
                                    topicLinkListener,
                                    mentionLinkListener
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only the current card is lost. The loop continues with the next one.
            e.printStackTrace()
        }
    }
}

/**
 * Collects statuses for a profile feed. With onlyShowGroup set, only top-level status cards are
 * read and type-11 groups are skipped. Otherwise the walk matches extractSentLikeResult but passes
 * true as buildStatusV2's fifth argument.
 */
suspend fun ResCardList.extractProfileStatusResult(
    context: Context,
    onlyShowGroup: Boolean,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): List<Status> {
    val result = mutableListOf<Status>()
    this.cards.let {
        if (!it.isNullOrEmpty()) {
            try {
                if (onlyShowGroup) {
                    it.forEach { card ->
                        if (card.isStatusCard()) {
                            result.add(
                                ViewUtils.buildStatusV2(
                                    card.mblog!!,
                                    context,
                                    statusRepository,
                                    false,
                                    true,
                                    isDark,
                                    videoThumbWidth,
                                    topicLinkListener,
                                    mentionLinkListener
                                )
                            )
                        }
                    }
                } else {
                    // Untitled groups stop at the first type-42 card and drop recommended posts.
                    // Titled groups and top-level status cards keep every status card.
                    it.forEach { card ->
                        if (card.cardType == 11 && card.cardGroup.isNullOrEmpty().not()) {
                            val statusList = card.cardGroup!!
                            if (card.title == null) {
                                // a divider card ends the group
                                for (status in statusList) {
                                    if (status.cardType == 42) {
                                        break
                                    } else if (status.isStatusCard()) {
                                        if (status.mblog!!.recommend == null) {
                                            result.add(
                                                ViewUtils.buildStatusV2(
                                                    status.mblog!!,
                                                    context,
                                                    statusRepository,
                                                    false,
                                                    true,
                                                    isDark,
                                                    videoThumbWidth,
                                                    topicLinkListener,
                                                    mentionLinkListener
                                                )
                                            )
                                        }
                                    } else if (status.cardGroup.isNullOrEmpty().not()) {
                                        status.cardGroup!!.forEach { subCard ->
                                            if (subCard.isStatusCard()) {
                                                if (subCard.mblog!!.recommend == null) {
                                                    result.add(
                                                        ViewUtils.buildStatusV2(
                                                            subCard.mblog!!,
                                                            context,
                                                            statusRepository,
                                                            false,
                                                            true,
                                                            isDark,
                                                            videoThumbWidth,
                                                            topicLinkListener,
                                                            mentionLinkListener
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                statusList.forEach { status ->
                                    if (status.isStatusCard()) {
                                        result.add(
                                            ViewUtils.buildStatusV2(
                                                status.mblog!!,
                                                context,
                                                statusRepository,
                                                false,
                                                true,
                                                isDark,
                                                videoThumbWidth,
                                                topicLinkListener,
                                                mentionLinkListener
                                            )
                            )
                                    }
                                }
                            }
                        } else if (card.isStatusCard()) {
                            result.add(
                                ViewUtils.buildStatusV2(
                                    card.mblog!!,
                                    context,
                                    statusRepository,
                                    false,
                                    true,
                                    isDark,
                                    videoThumbWidth,
                                    topicLinkListener,
                                    mentionLinkListener
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return result
}

/**
 * Reads a super-topic page into one header object plus a list of status entries. The return value
 * is a single-entry map keyed by that header object, which is null if no profile card was found.
 */
suspend fun ResCardList.extractSuperTopicProfileInfoStatusMap(
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): Map<SuperTopicProfileInfo?, MutableList<SearchCompositeResult>> {
    var profileInfo: SuperTopicProfileInfo? = null
    val result = mutableListOf<SearchCompositeResult>()
    this.cards.let {
        if (!it.isNullOrEmpty()) {
            try {
                it.forEach { card ->
                    if (card.cardType == 11) {
                        if (card.cardGroup.isNullOrEmpty().not()) {
                            val statusList = card.cardGroup!!
                            if (card.title.isNullOrEmpty()) {
                                // Card order matters. The info and task cards are attached only
                                // through profileInfo?., so any that appear before the profile
                                // card are dropped.
                                statusList.forEach { status ->
                                    if (status.isProfileCard()) {
                                        // The card's user object is modified in place: a non-null
                                        // desc1 replaces its description before it is wrapped.
                                        profileInfo =
                                            SuperTopicProfileInfo(status.user!!.also {
                                                if (status.desc1 != null) {
                                                    it.description = status.desc1!!
                                                }
                                            })
                                    }
                                    // Reads group entries 0, 1 and 2. A group with fewer than
                                    // three entries throws, and the outer catch ends parsing.
                                    if (status.isProfileInfoCard()) {
                                        profileInfo?.let {
                                            status.group!!.let { i ->
                                                it.leftInfoCard = i[0]
                                                it.middleInfoCard = i[1]
                                                it.rightInfoCard = i[2]
                                            }
                                        }
                                    }
                                    // A type-4 card with an itemId becomes taskCard. One without
                                    // an itemId becomes plainTaskCard. A later card of the same
                                    // kind replaces an earlier one.
                                    if (status.cardType == 4) {
                                        if (status.itemId.isNullOrEmpty().not()) {
                                            profileInfo?.taskCard = status
                                        } else {
                                            profileInfo?.plainTaskCard = status
                                        }
                                    }
                                }
                            } else {
                                // Titled groups add a header and then their status cards, without
                                // a recommend check.
                                result.add(
                                    SearchCompositeResult(
                                        101,
                                        SearchHeaderItem(
                                            ViewUtils.getString(2131755508), card.title!!
                                        )
                                    )
                                )
                                statusList.forEach { status ->
                                    if (status.isStatusCard()) {
                                        val parsedStatus = ViewUtils.buildStatusV2(
                                            status.mblog!!,
                                            context,
                                            statusRepository,
                                            false,
                                            true,
                                            isDark,
                                            videoThumbWidth,
                                            topicLinkListener,
                                            mentionLinkListener
                                        )
                                        result.add(
                                            SearchCompositeResult(parsedStatus.category, parsedStatus)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    // The map always holds exactly one key, and that key may be null.
    return hashMapOf(profileInfo to result)
}

/**
 * Builds the list of a status's edit history. There is no try/catch, so any exception, including
 * one from a !!, reaches the caller. Grouped cards pass true as buildStatusV2's fourth argument,
 * and top-level cards pass false.
 */
suspend fun ResCardList.extractEditedHistory(
    context: Context,
    statusRepository: StatusRepository,
    isDark: Boolean,
    videoThumbWidth: Int,
    topicLinkListener: TopicLinkListener,
    mentionLinkListener: MentionLinkListener
): List<SearchCompositeResult> {
    val result = mutableListOf<SearchCompositeResult>()
    // A local topicList, so repeated labels get a single header within this response only.
    val topicList = mutableListOf<String>()
    this.cards.let {
        if (!it.isNullOrEmpty()) {
            it.forEach { card ->
                if (card.cardType == 11 && card.cardGroup.isNullOrEmpty().not()) {
                    val statusList = card.cardGroup!!
                    if (card.title == null) {
                        // a divider card ends the group
                        for (status in statusList) {
                            if (status.cardType == 42) {
                                break
                            } else if (status.isStatusCard()) {
                                if (status.mblog!!.recommend == null) {
                                    // Label headers are added regardless of page, unlike
                                    // doHandleWithStatusCard, which does so only when firstPage is
                                    // 1.
                                    if (status.mblog!!.label != null) {
                                        status.mblog!!.label!!.text.let { label ->
                                            if (label !in topicList) {
                                                topicList.add(label)
                                                result.add(
                                                    SearchCompositeResult(
                                                        101,
                                                        SearchHeaderItem(
                                                            ViewUtils.getString(2131755508), label
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    val parsedStatus = ViewUtils.buildStatusV2(
                                        status.mblog!!,
                                        context,
                                        statusRepository,
                                        true,
                                        false,
                                        isDark,
                                        videoThumbWidth,
                                        topicLinkListener,
                                        mentionLinkListener
                                    )
                                    result.add(
                                        SearchCompositeResult(parsedStatus.category, parsedStatus)
                                    )
                                }
                            }
                        }
                    } else {
                        // Titled groups add every status card, with no recommend or label
                        // handling.
                        statusList.forEach { status ->
                            if (status.isStatusCard()) {
                                val parsedStatus = ViewUtils.buildStatusV2(
                                    status.mblog!!,
                                    context,
                                    statusRepository,
                                    true,
                                    false,
                                    isDark,
                                    videoThumbWidth,
                                    topicLinkListener,
                                    mentionLinkListener
                                )
                                result.add(
                                    SearchCompositeResult(parsedStatus.category, parsedStatus)
                                )
                            }
                        }
                    }
                } else if (card.isStatusCard()) {
                    // A top-level status card is used only when it is not recommended, and its
                    // label header is added once.
                    if (card.mblog!!.recommend == null) {
                        if (card.mblog!!.label != null) {
                            card.mblog!!.label!!.text.let { label ->
                                if (label !in topicList) {
                                    topicList.add(label)
                                    result.add(
                                        SearchCompositeResult(
                                            101,
                                            SearchHeaderItem(
                                                ViewUtils.getString(2131755508), label
                                            )
                                        )
                                    )
                                }
                            }
                        }
                        val parsedStatus = ViewUtils.buildStatusV2(
                            card.mblog!!,
                            context,
                            statusRepository,
                            false,
                            false,
                            isDark,
                            videoThumbWidth,
                            topicLinkListener,
                            mentionLinkListener
                        )
                        result.add(
                            SearchCompositeResult(parsedStatus.category, parsedStatus)
                        )
                    }
                }
            }
        }
    }
    return result
}

/**
 * Collects follower-page user cards and hidden-group links. For a brand product, the type-10 cards
 * with users from every group are taken and no hidden map is built. Otherwise a group's title or
 * its first card decides how that group is read.
 */
suspend fun ResCardList.extractFollowerCard(brandProduct: Boolean): FollowerCard {
    // Starts as true for brand products. For others it turns true once a group whose title
    // contains the resource string is found.
    var isRecommendUser = brandProduct
    val userCardList = mutableListOf<Card>()
    val hiddenUserGroup = mutableMapOf<String, List<String>>()
    this.cards.let {
        if (!it.isNullOrEmpty()) {
            it.forEach { card ->
                if (card.cardType == 11) {
                    if (card.cardGroup.isNullOrEmpty().not()) {
                        if (brandProduct) {
                            card.cardGroup!!.forEach { status ->
                                if (status.cardType == 10) {
                                    if (status.user != null) {
                                        userCardList.add(status)
                                    }
                                }
                            }
                        } else {
                            // The first card is read before any check, so an empty cardGroup
                            // cannot get here; the non-empty test above protects this access.
                            val statusList = card.cardGroup!![0]
                            // The contains check is case-sensitive. A matching group supplies its
                            // user cards, and return@forEach moves straight to the next top-level
                            // card.
                            if (card.title?.contains(ViewUtils.getString(2131755082), false) == true) {
                                card.cardGroup!!.forEach { status ->
                                    if (status.cardType == 10) {
                                        if (status.user != null) {
                                            userCardList.add(status)
                                        }
                                    }
                                }
                                isRecommendUser = true
                                return@forEach
                            }
                            // If the first card is type 42 with a String desc, the run of
                            // non-space text between two fixed characters in desc becomes a key. A
                            // desc with no match adds nothing.
                            if (statusList.cardType == 42 && statusList.desc is String) {
                                (statusList.desc as String).let { desc ->
                                    val num = Regex("个(\\S+)关注").find(desc)?.groups?.get(1)?.value ?: ""
                                    if (num.isNotEmpty()) {
                                        // The value is the scheme split on "=", and scheme must be
                                        // non-null. Only the last piece is kept later; for
                                        // example, "a=b=c" keeps "c".
                                        hiddenUserGroup[num] =
                                            statusList.scheme!!.split("=").toList()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    val followerCard: FollowerCard = if (brandProduct) {
        FollowerCard(isRecommendUser, null, userCardList)
    } else {
        // Every hidden-group value becomes the text after its last "=".
        FollowerCard(isRecommendUser, hiddenUserGroup.mapValues { it.value.last() }, userCardList)
    }
    return followerCard
}

/**
 * Returns indices around every type-101 entry: each header's own index, unless it is already
 * listed, and the index after it. For example, types [101, 1, 101, 101, 5] give [0, 1, 2, 3, 4];
 * index 3 is already present, so only 4 is added for it.
 */
fun MutableList<SearchCompositeResult>.extractDividerInfo(): List<Int> {
    val result = mutableListOf<Int>()
    this.forEachIndexed { index, searchCompositeResult ->
        if (searchCompositeResult.type == 101) {
            if (index !in result) {
                result.add(index)
            }
            result.add(index + 1)
        }
    }
    return result
}

/**
 * Fills videoInfo for entries of type 8 or 9 with a single batch request, in place. Any exception,
 * including a network failure, is swallowed, and the affected entries keep their current
 * videoInfo.
 */
suspend fun MutableList<SearchCompositeResult>.expandVideoInfo(statusRepository: StatusRepository) {
    try {
        // Each entry gives its own media id or else its repost's, and the ids are joined with
        // Kotlin's default ", " separator. An entry that has neither contributes an empty piece.
        val videoIds =
            this.filter { it.type == 8 || it.type == 9 }
                .joinToString { result ->
                    result.status?.mediaInfo?.mediaId ?: result.status?.repostStatus?.mediaInfo?.mediaId.orEmpty()
                }
        // The batch request is skipped when the joined string is blank, such as when there are no
        // video entries.
        if (videoIds.isNotBlank()) {
            val videoInfoList = statusRepository.fetchVideoBatch(videoIds).list
            // Every returned item is compared with every entry. An entry's own media id is matched
            // first, then its repost's, and a later matching item overwrites an earlier one.
            this.filter { it.type == 8 || it.type == 9 }
                .forEach { result ->
                    videoInfoList.forEach { vRes ->
                        if (result.status!!.mediaInfo != null && vRes.mediaId.contains(result.status!!.mediaInfo!!.mediaId)) {
                            result.status!!.videoInfo = vRes.details
                        } else if (result.status!!.repostStatus?.mediaInfo != null && vRes.mediaId.contains(
                                result.status!!.repostStatus!!.mediaInfo!!.mediaId
                            )
                        ) {
                            result.status!!.videoInfo = vRes.details
                        }
                    }
                }
        }
    } catch (e: Exception) {
    }
}

/**
 * Same batch video lookup as expandVideoInfo, but over bare Status objects, selected by their
 * category of 8 or 9 and updated in place, with errors likewise swallowed.
 */
suspend fun MutableList<Status>.expandVideoInfoV2(statusRepository: StatusRepository) {
    try {
        val videoIds =
            this.filter { it.category == 8 || it.category == 9 }
                .joinToString { status ->
                    status.mediaInfo?.mediaId ?: status.repostStatus?.mediaInfo?.mediaId.orEmpty()
                }
        if (videoIds.isNotBlank()) {
            val videoInfoList = statusRepository.fetchVideoBatch(videoIds).list
            this.filter { it.category == 8 || it.category == 9 }
                .forEach { result ->
                    videoInfoList.forEach { vRes ->
                        if (result.mediaInfo != null && vRes.mediaId.contains(result.mediaInfo!!.mediaId)) {
                            result.videoInfo = vRes.details
                        } else if (result.repostStatus?.mediaInfo != null && vRes.mediaId.contains(
                                result.repostStatus!!.mediaInfo!!.mediaId
                            )
                        ) {
                            result.videoInfo = vRes.details
                        }
                    }
                }
        }
    } catch (e: Exception) {
    }
}
