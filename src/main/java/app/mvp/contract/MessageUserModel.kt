/*
 * Message-user presenter bound to MessageUserView; all three members suspend. fetchUnreadMessages
 * returns a CommonEntities page, while fetchMessageUsers returns a plain list for a page number.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity

interface MessageUserModel : MvpPresenter<MessageUserView> {
    suspend fun markMessagesRead(isRefresh: Boolean, unreadMessage: UnreadMessage)
    suspend fun fetchUnreadMessages(isRefresh: Boolean, unreadMessage: UnreadMessage): CommonEntities<MessageUserEntity>
    suspend fun fetchMessageUsers(page: Int): List<MessageUserEntity>
}
