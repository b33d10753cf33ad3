/*
 * View that ChatMessageModel binds to; it receives one CommonEntities page of ChatMessage.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.message.ChatMessage

interface ChatMessageView : MvpView {
    fun showChatMessages(chatMessages: CommonEntities<ChatMessage>)
}
