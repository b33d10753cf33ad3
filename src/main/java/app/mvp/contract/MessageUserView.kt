/*
 * View bound to MessageUserModel: it takes a page of MessageUserEntity plus callbacks carrying a
 * message type, a loaded count and a deleted count.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity

interface MessageUserView : MvpView {
    fun showMessageUsers(messageUsers: CommonEntities<MessageUserEntity>)
    fun onMessageTypeChanged(type: Int)
    fun onMessageCountLoaded(count: Int)
    fun onMessageDeleted(count: Int)
}
