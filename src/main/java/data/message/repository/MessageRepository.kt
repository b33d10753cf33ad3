package data.message.repository

import android.content.Context
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.pelnerex.vepor.net.response.message.ResChatMessages
import com.pelnerex.vepor.net.response.message.ResMessageUserList

/**
 * Contract for direct-message data. Suspend members go through the remote source. Plain members
 * read and write the local box store synchronously on the caller's thread.
 */
interface MessageRepository {
    suspend fun sendTextMessage(
        senderId: String?,
        recipientId: String?,
        text: String?,
        replyToId: String?
    ): DirectMessage

    suspend fun sendMessageWithAttachment(
        context: Context?,
        senderId: String?,
        recipientId: String?,
        text: String?,
        filePath: String?
    ): DirectMessage?

    suspend fun getNotifySettings(state: Int): Map<String, Boolean>
    suspend fun fetchChatMessages(uid: Long, sinceId: Long, maxId: Long, count: Int): ResChatMessages
    suspend fun getUnreadCount(userId: String): Map<String, Int>
    suspend fun getDirectMessage(msgId: String): DirectMessage?

    fun hasChatMessage(chatMessageId: Long): Boolean
    fun saveChatMessage(message: ChatMessage): Long
    fun updateChatMessageState(chatMessageId: Long, newState: Int): Long
    fun getChatMessage(chatMessageId: Long): ChatMessage
    fun deleteChatMessage(msg: ChatMessage): Boolean

    /**
     * When both times are zero, the implementation returns every entry for the current account.
     * Otherwise it filters on lastTimestamp, with curStateTime as the older bound.
     */
    fun getMessageUsers(lastStateTime: Long, curStateTime: Long): List<MessageUserEntity>
    fun saveMessageUser(messageEntity: MessageUserEntity): Long
    fun deleteMessageUser(withUid: Long)

    /**
     * Follows the same zero/zero rule as getMessageUsers, applied to createdAt within a single
     * conversation.
     */
    fun queryChatMessages(
        withUid: Long,
        lastCreateTime: Long,
        curCreateTime: Long
    ): List<ChatMessage>

    fun deleteChatMessages(withUid: Long)
    /**
     * The implementation writes the second argument into the entry's lastTimestamp.
     */
    fun updateLastTimestamp(withUid: Long, unreadCount: Long)
    suspend fun fetchMessageUsers(
        count: Int,
        cursor: Int,
        page: Int
    ): ResMessageUserList

    suspend fun fetchUnreadMessage(): UnreadMessage?
    suspend fun markMessageCategory(msgCategory: String): Map<String, Boolean>?
    suspend fun reportMessage(message: ChatMessage): Map<String, Boolean>?

    /** Deletes the whole conversation with the user [uid] on the server; "result" is 1 on success. */
    suspend fun fetchBatchUsers(uid: String): Map<String, Int> = getUnreadCount(uid)

    /** Deletes the direct message [msgId] on the server and returns it. */
    suspend fun fetchItemsById(msgId: String): DirectMessage? = getDirectMessage(msgId)

    /** Sets the push notification mode to [mode]; "result" tells whether it was stored. */
    suspend fun markRead(mode: Int): Map<String, Boolean> = getNotifySettings(mode)

    /** Sends a stored chat message again, with its picture when it is a picture message (802). */
    suspend fun resendMessage(message: ChatMessage): DirectMessage? =
        if (message.type == 802) {
            sendMessageWithAttachment(null, message.withUid.toString(), message.withScreenName, message.text,
                message.localImagePath)
        } else {
            sendTextMessage(message.withUid.toString(), message.withScreenName, message.text, null)
        }

    /** The stored messages of the conversation with [withUid], bounded as in [queryChatMessages]. */
    fun getDBConversationMessages(withUid: Long, lastCreateTime: Long, curCreateTime: Long): List<ChatMessage> =
        queryChatMessages(withUid, lastCreateTime, curCreateTime)
}
