/*
 * Implements the message repository over two injected sources: a remote source for network calls
 * and an ObjectBox-backed store for cached chat messages and conversation entries. Most network
 * methods build a string parameter map from the same account and client fields, add their own
 * keys, and pass it to one messageApi endpoint, while the two send methods delegate to the remote
 * source directly. Local methods read and write the two boxes, and every builder query here is
 * scoped to the signed-in account. Rows are replaced or updated through remove-then-put or
 * get-then-put sequences, and no state is kept beyond the two sources.
 */
package data.message.repository

import android.content.Context
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.data.message.source.MessageRemoteSource
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity_
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.mvp.bean.message.ChatMessage_
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.pelnerex.vepor.net.response.message.ResChatMessages
import com.pelnerex.vepor.net.response.message.ResMessageUserList
import com.sina.weibo.security.WeicoSecurityUtils
import app.network.converter.RequestParamsBuilder
import app.util2.CommonHelpers.filterByCurrentUser
import app.util2.CommonHelpers.newPairMap
import app.util2.CommonHelpers.putAccountFields
import app.util.ViewUtils as e
import java.util.HashMap

class MessageRepositoryImpl(
    mRemoteSource: MessageRemoteSource,
    mLocalSource: MessageBoxStore
) : MessageRepository {
    private val mRemoteSource: MessageRemoteSource
    private val mLocalSource: MessageBoxStore

    init {
        this.mRemoteSource = mRemoteSource
        this.mLocalSource = mLocalSource
    }

    override suspend fun sendTextMessage(
        senderId: String?,
        recipientId: String?,
        text: String?,
        replyToId: String?
    ): DirectMessage {
        return mRemoteSource.sendTextMessage(senderId!!, recipientId!!, text!!, null)
    }

    /**
     * Sender, recipient, text and file path must be non-null because of the !! calls, while the
     * context may be null and is passed on as is, as resendMessage does.
     */
    override suspend fun sendMessageWithAttachment(
        context: Context?,
        senderId: String?,
        recipientId: String?,
        text: String?,
        filePath: String?
    ): DirectMessage? {
        return mRemoteSource.sendImageMessage(context, senderId!!, recipientId!!, text!!, filePath!!)
    }

    /**
     * The first map carries the account and client fields, and the second map carries the push
     * switches sent to setNoticePushBatch.
     */
    override suspend fun getNotifySettings(state: Int): Map<String, Boolean> {
        val paramsMap = newPairMap("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        val settingsMap = HashMap<String, String>()
        settingsMap.put("app_id", "1007")
        settingsMap.put("is_open", "1")
        settingsMap.put("o_dm", "2")
        settingsMap.put("o_new_fans", "3")
        settingsMap.put("can_push", "1")
        // For example, state 0 sends "3", while state 1 or any other value sends "2".
        settingsMap.put("o_flow_message", if (state == 0) "3" else "2")
        return mRemoteSource.messageApi.setNoticePushBatch(paramsMap, settingsMap)
    }

    /**
     * Pages through one conversation using since_id, max_id and count, all sent as decimal
     * strings.
     */
    override suspend fun fetchChatMessages(
        uid: Long,
        sinceId: Long,
        maxId: Long,
        count: Int
    ): ResChatMessages {
        val paramsMap = newPairMap("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        paramsMap.put("uid", uid.toString())
        paramsMap.put("since_id", sinceId.toString())
        paramsMap.put("max_id", maxId.toString())
        paramsMap.put("count", count.toString())
        return mRemoteSource.messageApi.getConversation(paramsMap)
    }

    /**
     * Sends userId as the uid parameter to the destroyDirectMessagesBatch endpoint and returns
     * that endpoint's map unchanged.
     */
    override suspend fun getUnreadCount(userId: String): Map<String, Int> {
        val paramsMap = newPairMap("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        paramsMap.put("uid", userId)
        return mRemoteSource.messageApi.destroyDirectMessagesBatch(paramsMap)
    }

    /**
     * Sends msgId as the id parameter to the destroyDirectMessage endpoint and returns the message
     * it answers with.
     */
    override suspend fun getDirectMessage(msgId: String): DirectMessage? {
        val paramsMap = newPairMap("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        paramsMap.put("id", msgId)
        return mRemoteSource.messageApi.destroyDirectMessage(paramsMap)
    }

    override fun hasChatMessage(chatMessageId: Long): Boolean {
        return mLocalSource.mChatMessageBox.contains(chatMessageId)
    }

    override fun saveChatMessage(message: ChatMessage): Long {
        return mLocalSource.mChatMessageBox.put(message)
    }

    /**
     * This is a read-modify-write that loads the row, changes only msgStatus and puts it back, so
     * the id must already be stored. Put on an existing id overwrites that row and returns the
     * same id.
     */
    override fun updateChatMessageState(chatMessageId: Long, newState: Int): Long {
        val message = mLocalSource.mChatMessageBox.get(chatMessageId)
        message.msgStatus = newState
        return mLocalSource.mChatMessageBox.put(message)
    }

    override fun getChatMessage(chatMessageId: Long): ChatMessage {
        return mLocalSource.mChatMessageBox.get(chatMessageId)
    }

    override fun deleteChatMessage(msg: ChatMessage): Boolean {
        return mLocalSource.mChatMessageBox.remove(msg)
    }

    /**
     * The two times pick one of three windows over lastTimestamp, which queryChatMessages repeats
     * over createdAt.
     */
    override fun getMessageUsers(lastStateTime: Long, curStateTime: Long): List<MessageUserEntity> {
        // When both bounds are zero there is no time window, and every entry of the current
        // account is returned.
        if (lastStateTime == 0L && curStateTime == 0L) {
            val builder = mLocalSource.mMessageEntityBox.query()
            builder.equal(
                MessageUserEntity_.belongUserId,
                GlobalApp.getCurrentAccount()!!.user!!.id
            )
            return builder.build().find()
        } else {
            val builder = mLocalSource.mMessageEntityBox.query()
            filterByCurrentUser(builder, MessageUserEntity_.belongUserId)
            // A zero lastStateTime leaves the window open upward. For example, curStateTime 1000
            // matches entries with lastTimestamp above 1000, excluding 1000 itself.
            if (lastStateTime == 0L) {
                builder.greater(MessageUserEntity_.lastTimestamp, curStateTime)
            } else {
                // Otherwise the window is closed, with curStateTime as the lower end. For example,
                // cur 1000 and last 5000 match 1000 through 5000 inclusive.
                builder.between(MessageUserEntity_.lastTimestamp, curStateTime, lastStateTime)
            }
            return builder.build().find()
        }
    }

    /**
     * Only the first stored entry of the current account for that userId is removed before the new
     * entity is put. The id that put assigns or keeps is returned.
     */
    override fun saveMessageUser(messageEntity: MessageUserEntity): Long {
        // Replace any stored entry for the same user
        val builder = mLocalSource.mMessageEntityBox.query()
        filterByCurrentUser(builder, MessageUserEntity_.belongUserId)
        builder.equal(MessageUserEntity_.userId, messageEntity.userId)
        val entity = builder.build().findFirst()
        if (entity != null) {
            mLocalSource.mMessageEntityBox.remove(entity)
        }
        return mLocalSource.mMessageEntityBox.put(messageEntity)
    }

    /**
     * Nothing happens when the current account has no entry for withUid, and only the first match
     * is removed.
     */
    override fun deleteMessageUser(withUid: Long) {
        val builder = mLocalSource.mMessageEntityBox.query()
        filterByCurrentUser(builder, MessageUserEntity_.belongUserId)
        builder.equal(MessageUserEntity_.userId, withUid)
        val entity = builder.build().findFirst()
        if (entity != null) {
            mLocalSource.mMessageEntityBox.remove(entity)
        }
    }

    override fun queryChatMessages(
        withUid: Long,
        lastCreateTime: Long,
        curCreateTime: Long
    ): List<ChatMessage> {
        // When both times are zero, every stored message of this conversation for the current
        // account is returned.
        if (lastCreateTime == 0L && curCreateTime == 0L) {
            val builder = mLocalSource.mChatMessageBox.query()
            filterByCurrentUser(builder, ChatMessage_.uid)
            builder.equal(ChatMessage_.withUid, withUid)
            return builder.build().find()
        } else {
            val builder = mLocalSource.mChatMessageBox.query()
            filterByCurrentUser(builder, ChatMessage_.uid)
            builder.equal(ChatMessage_.withUid, withUid)
            // A zero lastCreateTime gives messages created after curCreateTime. For example, cur
            // 2000 excludes a message created at exactly 2000.
            if (lastCreateTime == 0L) {
                builder.greater(ChatMessage_.createdAt, curCreateTime)
            } else {
                // Otherwise messages with createdAt from curCreateTime up to lastCreateTime, both
                // ends included, are returned.
                builder.between(ChatMessage_.createdAt, curCreateTime, lastCreateTime)
            }
            return builder.build().find()
        }
    }

    /**
     * Removes every stored message of the conversation in one call, and an empty result removes
     * nothing.
     */
    override fun deleteChatMessages(withUid: Long) {
        val builder = mLocalSource.mChatMessageBox.query()
        filterByCurrentUser(builder, ChatMessage_.uid)
        builder.equal(ChatMessage_.withUid, withUid)
        val list = builder.build().find()
        mLocalSource.mChatMessageBox.remove(list)
    }

    /**
     * Writes the unreadCount argument into lastTimestamp of the matching entry and puts it back.
     * Nothing is written when the current account has no entry for withUid.
     */
    override fun updateLastTimestamp(withUid: Long, unreadCount: Long) {
        val builder = mLocalSource.mMessageEntityBox.query()
        filterByCurrentUser(builder, MessageUserEntity_.belongUserId)
        builder.equal(MessageUserEntity_.userId, withUid)
        val entity = builder.build().findFirst()
        if (entity != null) {
            entity.lastTimestamp = unreadCount
            mLocalSource.mMessageEntityBox.put(entity)
        }
    }

    /**
     * Builds the usual fields plus paging and listing flags, then overwrites two of the usual keys
     * before calling getMessageUserList.
     */
    override suspend fun fetchMessageUsers(
        count: Int,
        cursor: Int,
        page: Int
    ): ResMessageUserList {
        val paramsMap = newPairMap("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        paramsMap.put("count", count.toString())
        paramsMap.put("cursor", cursor.toString())
        paramsMap.put("page", page.toString())
        // This second put replaces the from value set above, so the request carries 1081095010.
        paramsMap.put("from", "1081095010")
        // Replaces the s value written by putAccountFields with one computed by e.d1 from the
        // account uid and WeiboPin of the app context. Throws if no account or uid is present.
        paramsMap.put(
            "s", e.d1(
                GlobalApp.getCurrentAccount()!!.uid!!,
                WeicoSecurityUtils.WeiboPin(GlobalApp.appContext)
            )
        )
        paramsMap.put("sendtype", "1")
        paramsMap.put("with_page_group", "1")
        paramsMap.put("refresh_user_count", "0")
        paramsMap.put("sflag", "1")
        paramsMap.put("with_voip", "1")
        paramsMap.put("v_f", "2")
        paramsMap.put("need_back", "0,0")
        paramsMap.put("with_comment_attitude", "1")
        paramsMap.put("v_p", "72")
        return mRemoteSource.messageApi.getMessageUserList(paramsMap)
    }

    /**
     * Uses the shared parameter set from RequestParamsBuilder.buildProfileParams instead of the
     * map built by the other calls.
     */
    override suspend fun fetchUnreadMessage(): UnreadMessage? {
        return mRemoteSource.messageApi.getMessageUnreadCount(RequestParamsBuilder.buildProfileParams())
    }

    /**
     * Sends value 0 for the given category as type to setRemindCount.
     */
    override suspend fun markMessageCategory(msgCategory: String): Map<String, Boolean>? {
        val paramsMap = newPairMap("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        paramsMap.put("type", msgCategory)
        paramsMap.put("value", "0")
        return mRemoteSource.messageApi.setRemindCount(paramsMap)
    }

    override suspend fun reportMessage(message: ChatMessage): Map<String, Boolean>? {
        // Starts from an empty HashMap, then puts c first, which gives the same leading field that
        // newPairMap supplies in the other calls.
        val paramsMap = HashMap<String, String>()
        paramsMap.put("c", "weicoabroad")
        putAccountFields(paramsMap, "s", "gsid", "aid")
        paramsMap.put("from", "1299295010")
        paramsMap.put("source", "YOUR_APP_KEY")
        paramsMap.put("lang", "zh_CN")
        paramsMap.put("wm", "2468_1001")
        // Only category 401 messages add rid, holding the messageId, and type 11. Other messages
        // are sent with neither key, relying on r_uid, content and class_id.
        if (message.category == 401) {
            paramsMap.put("rid", message.messageId.toString())
            paramsMap.put("type", "11")
        }
        paramsMap.put("r_uid", message.withUid.toString())
        paramsMap.put("content", "report message")
        paramsMap.put("class_id", "1")

        return mRemoteSource.messageApi.reportSpam(paramsMap)
    }
}
