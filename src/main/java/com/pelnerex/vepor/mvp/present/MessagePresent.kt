/*
 * Fetches the DM conversation list page by page, storing each conversation through
 * messageRepository and showing pages on a MessageUserView. markMessagesRead reloads the first
 * page, reports the dm count it was given and posts fresh unread counts; fetchUnreadMessages
 * returns one page a call, restarting at 1 when isRefresh is true.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.mvp.contract.MessageUserModel
import app.mvp.contract.MessageUserView
import app.user.repository.AppRepository
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.ext.toPrivateLetterEntity
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import data.message.repository.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DM conversation list of the message tab (/2/direct_messages/user_list), 20 a page. Each
 * conversation fetched is also kept in the local box, so the list shows again without network.
 */
class MessagePresent(
    private val messageRepository: MessageRepository,
    private val appRepository: AppRepository
) : BasePresenter<MessageUserView>(), MessageUserModel {

    /**
     * The next page to fetch; only fetchUnreadMessages reads or moves it.
     */
    private var page = 1

    override fun start() {}

    /**
     * The first page again: [isRefresh] true for the first load (the page shows loading until it
     * comes), false for a pull. The unread counts are fetched along and passed on.
     */
    override suspend fun markMessagesRead(isRefresh: Boolean, unreadMessage: UnreadMessage) {
        try {
            if (isRefresh) view?.showLoading()
            view?.showMessageUsers(fetchUnreadMessages(true, unreadMessage))
            // The dm count comes from the unreadMessage argument, not from the counts fetched on
            // the next line.
            view?.onMessageCountLoaded(unreadMessage.dm)
            // A failure here also goes to onLoadFailed, after the list has already been shown.
            LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(appRepository.fetchUnreadMessage())
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, isRefresh)
        }
    }

    override suspend fun fetchUnreadMessages(isRefresh: Boolean, unreadMessage: UnreadMessage): CommonEntities<MessageUserEntity> {
        if (isRefresh) page = 1
        val users = fetchMessageUsers(page)
        // The page moves on only after a non-empty page: with pages 1 and 2 full and 3 empty, the
        // next call asks for 3 again.
        if (users.isNotEmpty()) page += 1
        return CommonEntities(users.isNotEmpty(), users)
    }

    override suspend fun fetchMessageUsers(page: Int): List<MessageUserEntity> {
        // 20 conversations a page; the fetch runs on the caller's context, and only the mapping
        // and saving run on IO.
        val result = messageRepository.fetchMessageUsers(20, 0, page)
        return withContext(Dispatchers.IO) {
            // Entries that toPrivateLetterEntity maps to null are dropped, and a null userList
            // gives an empty page.
            val users = result.userList?.mapNotNull { it.toPrivateLetterEntity() } ?: emptyList()
            // Each conversation is saved one at a time before the page is returned.
            users.forEach { messageRepository.saveMessageUser(it) }
            users
        }
    }
}
