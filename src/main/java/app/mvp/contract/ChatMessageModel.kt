/*
 * Declares the chat presenter contract bound to ChatMessageView: the suspend members send a
 * message, clear history and load pages, while the plain members map entities and message ids to
 * Long values or Booleans. The three default members at the end forward to toMessageId,
 * onMessageSent and isMessageSent, so changing how an implementation does those three also changes
 * the chat menu actions that call through them.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.mvp.bean.message.ChatMessage

interface ChatMessageModel : MvpPresenter<ChatMessageView> {
    fun toMessageId(messageUserEntity: MessageUserEntity): Long
    suspend fun sendChatMessage(chatMessage: ChatMessage): Long
    fun onMessageSent(messageId: Long)
    fun nextMessageId(messageId: Long): Long
    suspend fun clearChatHistory()
    /**
     * Takes exactly the parameters of fetchChatMessages but returns nothing; chatMessage here is a
     * Long, not a ChatMessage.
     */
    suspend fun updateChatMessageIcon(isRefresh: Boolean, chatMessage: Long, isTop: Boolean, icon: IconView, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    fun isMessageSent(chatMessage: ChatMessage): Boolean
    suspend fun fetchChatMessages(isRefresh: Boolean, chatMessage: Long, isTop: Boolean, icon: IconView, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<ChatMessage>

    /** The chat menu's names: the conversation row saved from its first message ([toMessageId]), */
    fun updateConversation(messageUser: MessageUserEntity): Long = toMessageId(messageUser)
    /** the conversation's local messages deleted ([onMessageSent]), */
    fun deleteConversation(withUid: Long) = onMessageSent(withUid)
    /** and one message deleted locally, true when it was ([isMessageSent]). */
    fun deleteLocalMessage(message: ChatMessage): Boolean = isMessageSent(message)
}
