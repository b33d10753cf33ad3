/*
 * Builds the sectioned contact list for picking a direct-message recipient, and stores chat
 * messages through the message repository. requestContacts picks one of four paths from whether
 * the keyword is empty and whether this is a load-more call. First-page paths stack several
 * sources, each under a header section, while load-more paths append only paged repository results
 * with no header. refreshContacts always runs the first-page path and passes the result to the
 * attached view, which may be null.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.mvp.contract.ContactPresenter
import app.mvp.contract.ContactView
import app.contact.repo.ContactRepository
import data.message.repository.MessageRepository
import app.util.ViewUtils.getString
import base.support.ext.util.CoroutineUtils
import app.util.showLoading
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection
import com.pelnerex.vepor.mvp.bean.message.ChatMessage

class ChooseDMUserPresent(private val mContactUserSource: ContactRepository, private val mMessageDataSource: MessageRepository) : BasePresenter<ContactView>(), ContactPresenter {

    /**
     * hasMore is set only by the paged repository call and only when it returned entities; the
     * other sources never touch it, so a page holding only local or name matches reports false.
     */
    override suspend fun requestContacts(loadMore: Boolean, keyword: String): CommonEntities<ContactUserSection> {
        val list = mutableListOf<ContactUserSection>()
        var hasMore = false
        // Fetched on every call, though only the first-page branches read it.
        val contacts = mContactUserSource.getContactsByType(1L)
        if (keyword != "") {
            if (loadMore) {
                // A load-more search passes false as the first argument; the first-page search
                // below passes !loadMore, which is always true there.
                mContactUserSource.searchContacts(false, keyword, 20).apply {
                    if (entities.isNotEmpty()) {
                        list.addAll(entities.map {
                            ContactUserSection(it)
                        })
                        hasMore = this.hasMore
                    }
                }
            } else {
                if (contacts.isNotEmpty()) {
                    val result = mutableListOf<ContactUserEntity>()
                    for (contact in contacts) {
                        // Case-sensitive substring match, so keyword "an" matches "Jane" but not
                        // "Anna".
                        if (contact.userName.contains(keyword)) {
                            result.add(contact)
                        }
                    }
                    // Each header is added only when its section has rows, so empty sections never
                    // appear.
                    if (result.isNotEmpty()) {
                        list.add(ContactUserSection(getString(R.string.label_course)))
                        list.addAll(result.map { ContactUserSection(it) })
                    }
                }
                // Up to 1000 name matches come back in one request, and this section does not
                // page.
                val searches = mContactUserSource.searchContactsByName(keyword, 1000)
                if (searches.isNotEmpty()) {
                    list.add(ContactUserSection(getString(R.string.label_online_group)))
                    list.addAll(searches.map { ContactUserSection(it) })
                }
                // Resulting order on a first-page search: course header with local matches,
                // online-group header with name matches, then contacts header with the first paged
                // results.
                mContactUserSource.searchContacts(!loadMore, keyword, 20).apply {
                    if (entities.isNotEmpty()) {
                        list.add(ContactUserSection(getString(R.string.label_contacts)))
                        list.addAll(entities.map { ContactUserSection(it) })
                        hasMore = this.hasMore
                    }
                }
            }
        } else {
            if (loadMore) {
                // Load-more passes false as the second argument; the first-page fetch below passes
                // true.
                mContactUserSource.fetchContacts(20, false, false).apply {
                    if (entities.isNotEmpty()) {
                        list.addAll(entities.map {
                            ContactUserSection(it)
                        })
                        hasMore = this.hasMore
                    }
                }
            } else {
                // With no keyword, every contact from getContactsByType is listed unfiltered.
                if (contacts.isNotEmpty()) {
                    list.add(ContactUserSection(getString(R.string.label_course)))
                    list.addAll(contacts.map { ContactUserSection(it) })
                }
                mContactUserSource.fetchContacts(20, true, false).apply {
                    if (entities.isNotEmpty()) {
                        list.add(ContactUserSection(getString(R.string.label_online_group)))
                        list.addAll(entities.map { ContactUserSection(it) })
                        hasMore = this.hasMore
                    }
                }
            }
        }

        return CommonEntities(hasMore, list)
    }

    /**
     * Returns whatever id saveChatMessage yields for the stored message.
     */
    override fun getChatMessageId(message: ChatMessage): Long = mMessageDataSource.saveChatMessage(message)

    override fun start() {
    }

    /**
     * Exceptions are logged and swallowed rather than rethrown, and hideLoading is called only in
     * the catch branch.
     */
    override suspend fun refreshContacts(showProgress: Boolean, keyword: String) {
        try {
            if (showProgress) view?.showLoading()
            view?.showContacts(requestContacts(loadMore = false, keyword = keyword))
        } catch (e: Exception) {
            if (showProgress) view?.hideLoading()
            e.printStackTrace()
            CoroutineUtils.logError(e)
        }
    }
}
