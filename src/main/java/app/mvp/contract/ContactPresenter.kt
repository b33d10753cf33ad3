/*
 * Presenter contract for ContactView. It pairs a synchronous chat message id lookup with suspend
 * contact loads that take a refresh flag and a keyword.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection
import com.pelnerex.vepor.mvp.bean.message.ChatMessage

interface ContactPresenter : MvpPresenter<ContactView>{
    /**
     * This call does not suspend, so callers get the Long id directly; saveNewChatMessage forwards
     * to it.
     */
    fun getChatMessageId(message: ChatMessage) : Long

    /** Saves a new [message] and returns its database id, as getChatMessageId does. */
    fun saveNewChatMessage(message: ChatMessage): Long = getChatMessageId(message)

    suspend fun requestContacts(refresh: Boolean, keyword: String) : CommonEntities<ContactUserSection>

    suspend fun refreshContacts(refresh: Boolean, keyword: String)
}
