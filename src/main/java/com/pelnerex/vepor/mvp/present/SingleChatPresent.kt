/*
 * Loads a one-to-one chat and hands it to the view. It pages remote direct messages through the
 * message repository, turns them into styled ChatMessage objects, and adds locally stored messages
 * whose createdAt lies inside a window. updateChatMessageIcon is the view-facing entry point: it
 * calls fetchChatMessages, which calls getRemoteChatMessageList and then queries and styles local
 * messages with processChatMessages. cursorId, lastCursor and prevCursor are mutable state shared
 * across calls, so loads must run one after another. The remaining methods pass straight through
 * to repository save, delete and query calls, or post unread counts.
 */
package com.pelnerex.vepor.mvp.present

import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.ext.appendBuildContentSpan as buildChatMessageSpan
import com.pelnerex.vepor.ext.buildChatMessage as toChatMessage
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import app.mvp.base.BasePresenter
import app.mvp.contract.ChatMessageModel
import app.mvp.contract.ChatMessageView
import app.user.repository.AppRepository
import app.status.repository.StatusRepository
import data.message.repository.MessageRepository
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util2.CommonHelpers
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SingleChatPresent(
    mStatusDataSource: StatusRepository,
    mMessageDataSource: MessageRepository,
    mCommonDataSource: AppRepository
) : BasePresenter<ChatMessageView>(), ChatMessageModel {
    private val statusDataSource: StatusRepository = mStatusDataSource
    private val messageDataSource: MessageRepository = mMessageDataSource
    private val commonDataSource: AppRepository = mCommonDataSource

    // start() 函数可以为空，或者实现为你的需求
    override fun start() {}

    // 用户的消息ID，用于加载更多消息
    private var cursorId = 0L
    /**
     * The createdAt of the last message in the most recent remote page. It is the upper bound
     * passed to queryChatMessages, and 0 after a reset.
     */
    private var lastCursor: Long = 0
    /**
     * The lower bound of the local query window. On refresh it takes the old lastCursor, so the
     * window slides along with each page.
     */
    private var prevCursor: Long = 0

    /**
     * Returns whatever id saveMessageUser produces for the stored user entry.
     */
    override fun toMessageId(messageUser: MessageUserEntity): Long {
        return messageDataSource.saveMessageUser(messageUser)
    }

    /**
     * The save runs on the IO dispatcher, and the repository's id is returned to the suspended
     * caller.
     */
    override suspend fun sendChatMessage(chatMessage: ChatMessage): Long =
        withContext(Dispatchers.IO) {
        val id: Long = messageDataSource.saveChatMessage(chatMessage)
        id
    }

    /**
     * Deletes every stored chat message for the given user id, not just one message.
     */
    override fun onMessageSent(messageUserId: Long) {
        messageDataSource.deleteChatMessages(messageUserId)
    }

    /**
     * Queries with both cursors at 0 and takes the first element's messageId. For example, a
     * result of [id 42, id 41] returns 42, and an empty result returns 0.
     */
    override fun nextMessageId(receiver: Long): Long {
        val revance: List<ChatMessage> =
            messageDataSource.queryChatMessages(receiver, 0L, 0L)
        if (revance.isEmpty()) {
            return 0
        }
        return revance[0].messageId
    }

    /**
     * Fetches unread counts on IO and posts them under the "PASS_UNREAD_MESSAGE" key, so only
     * subscribers of that key see the new counts.
     */
    override suspend fun clearChatHistory() = withContext(Dispatchers.IO) {
        val unreadMessage: UnreadMessage =
            commonDataSource.fetchUnreadMessage()
        LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(unreadMessage)
    }

    /**
     * Always passes isRefresh false to fetchChatMessages, so both local cursors reset on every
     * call while cursorId keeps paging. Any exception is caught here, including failures from the
     * view cast inside the fetch.
     */
    override suspend fun updateChatMessageIcon(
        isLoadingShow: Boolean,
        userId: Long,
        isLoadMore: Boolean,
        iconView: IconView,
        p5: TopicLinkListener,
        p6: MentionLinkListener
    ) {
        try {
            if (isLoadingShow) {
                view?.let { ViewUtils.showLoading(it) }
            }
            // When no view is attached, nothing is fetched and nothing is shown.
            view?.run {
                val commonEntities: CommonEntities<ChatMessage> =
                    fetchChatMessages(
                        false,
                        userId,
                        isLoadMore,
                        iconView,
                        p5,
                        p6
                    )
                showChatMessages(commonEntities)
            }
        } catch (e: Exception) {
            // The user sees a string resource message, and the exception is logged and printed.
            view?.run { ViewUtils.showMessage(this, ViewUtils.getString(2131755620)) }
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Returns the repository's result for deleting this single message.
     */
    override fun isMessageSent(chatMessage: ChatMessage): Boolean {
        return messageDataSource.deleteChatMessage(chatMessage)
    }

    override suspend fun fetchChatMessages(
        isRefresh: Boolean,
        uid: Long,
        isLoadMore: Boolean,
        icon: IconView,
        p5: TopicLinkListener,
        p6: MentionLinkListener
    ): CommonEntities<ChatMessage> {
        // When isRefresh is false, the local window restarts at 0 before the remote page is read.
        if (!isRefresh) {
            lastCursor = 0
            prevCursor = lastCursor
        }
        val statusDataSource = statusDataSource
        return withContext(Dispatchers.IO) {
            // Throws if the attached view is not a ChatUserActivity, which aborts the whole load.
            val chatActivity = view as ChatUserActivity
            // isLoadMore is passed in getRemoteChatMessageList's isRefresh parameter slot.
            val remoteMessages =
                getRemoteChatMessageList(
                    uid,
                    statusDataSource,
                    isLoadMore,
                    icon,
                    p5,
                    p6
                )
            // With an empty remote page, lastCursor ends at 0 on both branches. For example, a
            // refresh with lastCursor 1700 queries the window (1700, 0).
            if (remoteMessages.isEmpty()) {
                if (!isRefresh) {
                    lastCursor = 0
                    prevCursor = lastCursor
                } else {
                    prevCursor = lastCursor
                    lastCursor = 0
                }
                val messages =
                    messageDataSource.queryChatMessages(uid, prevCursor, lastCursor)
                processChatMessages(messages, icon, p5, p6)
                if (messages.isNotEmpty()) {
                    // Only local messages exist here, so they are sorted newest first and hasMore
                    // is false.
                    val sortedMessages = messages.sortedWith(com.pelnerex.vepor.mvp.present.TimestampComparator(1)).toMutableList()
                    com.pelnerex.vepor.mvp.bean.CommonEntities(
                        hasMore = false,
                        list = sortedMessages
                    )
                } else {
                    // Both sources are empty here, so the result is an empty list with hasMore
                    // false.
                    com.pelnerex.vepor.mvp.bean.CommonEntities(
                        hasMore = remoteMessages.isNotEmpty(),
                        list = remoteMessages
                    )
                }
            } else {
                // Without refresh, the window becomes (0, last remote createdAt). With refresh,
                // the previous upper bound becomes the new lower bound.
                if (!isRefresh) {
                    lastCursor = remoteMessages.last()!!.createdAt!!
                } else {
                    prevCursor = lastCursor
                    lastCursor = remoteMessages.last()!!.createdAt!!
                }
                val messages =
                    messageDataSource.queryChatMessages(uid, prevCursor, lastCursor)
                processChatMessages(messages, icon, p5, p6)
                if (messages.isNotEmpty()) {
                    // Remote and local lists are concatenated without removing duplicates, then
                    // sorted newest first. hasMore is true because the combined list is non-empty.
                    val combinedMessages = remoteMessages + messages
                    val sortedCombinedMessages = combinedMessages.sortedWith(com.pelnerex.vepor.mvp.present.TimestampComparator(0)).toMutableList()

                    com.pelnerex.vepor.mvp.bean.CommonEntities(
                        hasMore = sortedCombinedMessages.isNotEmpty(),
                        list = sortedCombinedMessages
                    )
                } else {
                    com.pelnerex.vepor.mvp.bean.CommonEntities(
                        hasMore = remoteMessages.isNotEmpty(),
                        list = remoteMessages
                    )
                }
            }
        }
    }

    /**
     * Fetches up to 20 messages starting from cursorId and converts each with the
     * account-dependent text color. Shown code never resets cursorId, so every call pages further
     * back than the one before.
     */
    suspend fun getRemoteChatMessageList(
        uid: Long,
        statusDataSource: StatusRepository,
        isRefresh: Boolean,
        icon: IconView,
        p5: TopicLinkListener,
        p6: MentionLinkListener
    ): MutableList<ChatMessage> {
        val chat = messageDataSource.fetchChatMessages(uid, 0, cursorId, 20)
        val chatMessageList = ArrayList<ChatMessage>()
        val directMessages = chat.directMessages
        // A null directMessages throws. An empty list leaves cursorId unchanged, so the next call
        // repeats the same request.
        if (directMessages!!.isNotEmpty()) {
            // Moves the cursor just below the last id received. For example, a last id of 1000
            // makes the next request start at 999.
            cursorId = directMessages!!.last().id.toLong() - 1L
        }
        for (directMessage in directMessages) {
            // The text color depends on whether the sender is the logged-in account. The link
            // color is always the second attribute.
            val color =
                if (directMessage.senderId == CommonHelpers.getAccountUserId()) {
                    ViewUtils.getAttrColor(
                        icon,
                        2130903545
                    )
                } else {
                    ViewUtils.getAttrColor(
                        icon,
                        2130903850
                    )
                }
            val linkColor =
                ViewUtils.getAttrColor(icon, 2130903850)
            val chatMessage = toChatMessage(
                directMessage,
                statusDataSource,
                isRefresh,
                color,
                linkColor,
                p5,
                p6
            )
            chatMessageList.add(chatMessage)
        }

        // 设置时间间隔大于5分钟的消息显示时间
        for (i in 1 until chatMessageList.size) {
            // 计算与前一条消息的时间差
            val minutesDifference = (chatMessageList[i - 1]!!.createdAt!! -
                    chatMessageList[i]!!.createdAt!!) / (1000 * 60)

            // 如果时间差大于5分钟，则设置 showCreatedAt 为 true
            if (minutesDifference > 5) {
                // Assumes the list is newest first and createdAt is in milliseconds, and marks the
                // newer message of the pair. Division truncates, so a gap of 5 minutes 59 seconds
                // gives 5 and is not marked, while a gap of 7 minutes is marked.
                chatMessageList[i - 1]!!.showCreatedAt = true
            }
        }
        return chatMessageList
    }

    /**
     * Styles local messages in place. Each message gets a base span, messages of type 804 or 805
     * get a contentSpan on dmStatusInfo, and type 805 also styles repostDMStatusInfo when present.
     * For those two types dmStatusInfo must be non-null, or the call throws.
     */
    private suspend fun processChatMessages(
        messages: List<ChatMessage>,
        icon: IconView,
        p5: TopicLinkListener,
        p6: MentionLinkListener
    ) {
        for (i in messages.indices) {
            val message = messages[i]
            // Local messages are colored by withUid, while the remote path compares senderId.
            val color = if (message.withUid == CommonHelpers.getAccountUserId()) {
                ViewUtils.getAttrColor(
                    icon,
                    2130903545
                )
            } else {
                ViewUtils.getAttrColor(
                    icon,
                    2130903850
                )
            }
            buildChatMessageSpan(message, color, p5, p6)
            if (message.type == 804) {
                message.dmStatusInfo!!.contentSpan = (
                    StatusContentParser.buildContentSpan(
                        message.dmStatusInfo!!.content,
                        message.dmStatusInfo!!.urlStructList,
                        null,
                        ViewUtils.getAttrColor(
                            icon,
                            2130903850
                        ),
                        topicLinkListener = p5,
                        mentionLinkListener = p6
                    )
                )
            } else if (message.type == 805) {
                message.dmStatusInfo!!.let {
                    it.contentSpan = (
                        StatusContentParser.buildContentSpan(
                            it.content,
                            it.urlStructList,
                            null,
                            ViewUtils.getAttrColor(
                                icon,
                                2130903850
                            ),
                            topicLinkListener = p5,
                            mentionLinkListener = p6
                        )
                    )
                }
                // 判断repostDMStatusInfo是否存在
                message.dmStatusInfo!!.repostDMStatusInfo?.let {
                    it.contentSpan = (
                        StatusContentParser.buildContentSpan(
                            it.content,
                            it.urlStructList,
                            null,
                            ViewUtils.getAttrColor(
                                icon,
                                2130903850
                            ),
                            topicLinkListener = p5,
                            mentionLinkListener = p6
                        )
                    )
                }
            }
        }
    }
}
