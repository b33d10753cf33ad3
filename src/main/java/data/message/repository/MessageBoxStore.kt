/*
 * Bundles the ObjectBox box for chat messages and the box for conversation-user entries so the
 * repository receives both as one local source.
 */
package data.message.repository

import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import io.objectbox.Box

class MessageBoxStore {
    val mChatMessageBox: Box<ChatMessage>
    val mMessageEntityBox: Box<MessageUserEntity>

    constructor(mChatMessageBox: Box<ChatMessage>, mMessageEntityBox: Box<MessageUserEntity>) {
        this.mChatMessageBox = mChatMessageBox
        this.mMessageEntityBox = mMessageEntityBox
    }
}
