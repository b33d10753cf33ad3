/*
 * Builds the sectioned list for a contact picker and pushes it to the view. fetchContacts merges
 * stored contacts, a local name search and a paged remote search or fetch into one list, where a
 * header section comes before each group. hasMore comes from the paged source, or is false when
 * that source returns nothing. refreshContacts wraps this with loading, empty and error states.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.contact.repo.ContactRepository
import app.mvp.contract.ContactModel
import app.mvp.contract.ContactView2
import app.util.showErrorLayout
import app.util.showLoadingLayout
import app.util.showEmptyState
import app.util.toResString
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection

class ContactUserChoosePresent( mContactUserSource: ContactRepository) : BasePresenter<ContactView2>(), ContactModel {

    private val contactUserSource: ContactRepository = mContactUserSource


    override suspend fun fetchContacts(
        refresh: Boolean,
        name: String,
        page: Int
    ): CommonEntities<ContactUserSection> {
        val list: MutableList<ContactUserSection> = ArrayList()
        // Every call loads all stored contacts, but only the refresh branches use them.
        val contacts = contactUserSource.getAllContacts()

        if (name != "") {
            if (refresh) {
                // On the first page the list starts with the typed name itself as a uid-0 entity;
                // typing "an" puts a row "an" ahead of any match.
                if (page == 0) {
                    val entity = ContactUserEntity(
                        uid = 0L, userName = name
                    )
                    list.add(ContactUserSection(entity))
                }
                if (contacts.isNotEmpty()) {
                    // String.contains is case-sensitive here: "an" matches "Dan" but not "Andy".
                    val filterContacts = contacts.filter { it.userName.contains(name) }
                    if (filterContacts.isNotEmpty()) {
                        list.add(ContactUserSection(R.string.search_contact.toResString()))
                        list.addAll(filterContacts.map { ContactUserSection(it) })
                    }
                }

                // Local search is capped at 1000 results and is not paged.
                val localContacts = contactUserSource.searchContactsByName(name, 1000)
                if (localContacts.isNotEmpty()) {
                    list.add(ContactUserSection(R.string.local_contact.toResString()))
                    list.addAll(localContacts.map { ContactUserSection(it) })
                }

                val nameRemoteContacts =
                    contactUserSource.searchContacts(refresh, name, 20)
                if (nameRemoteContacts.list.isNotEmpty()) {
                    list.add(ContactUserSection(R.string.contact.toResString()))
                    list.addAll(nameRemoteContacts.list.map { ContactUserSection(it) })
                    // Only the remote search decides hasMore; if it returns nothing, the groups
                    // above still reach the final return with hasMore false.
                    return CommonEntities(
                        nameRemoteContacts.hasMore,
                        list
                    )
                }
            } else {
                // Later pages with a name carry only remote results and no header rows.
                val result = contactUserSource.searchContacts(refresh, name, 20)
                if (result.list.isNotEmpty()) {
                    list.addAll(result.list.map { ContactUserSection(it) })
                    return CommonEntities(result.hasMore, list)
                }
            }
        } else {
            if (refresh) {
                if (contacts.isNotEmpty()) {
                    list.add(ContactUserSection(R.string.search_contact.toResString()))
                    list.addAll(contacts.map { ContactUserSection(it) })
                }
            }
            // Without a name, stored contacts head the first page, and the paged fetch follows;
            // its header appears only on refresh.
            val result = contactUserSource.fetchContacts(20, refresh, false)
            if (result.list.isNotEmpty()) {
                if (refresh) {
                    list.add(ContactUserSection(R.string.local_contact.toResString()))
                }
                list.addAll(result.list.map { ContactUserSection(it) })
                return CommonEntities(result.hasMore, list)
            }
        }
        // Reached when the paged source is empty; headers and rows collected so far are still
        // returned.
        return CommonEntities(false, list)
    }

    override fun addContact(entity: ContactUserEntity) {
        contactUserSource.saveContact(entity)
    }

    /**
     * The list-or-empty choice counts header rows too, and showEmpty is called after either
     * branch.
     */
    override suspend fun refreshContacts(refresh: Boolean, keyword: String, page: Int) {
        try {
            view?.showLoadingLayout()
            val contacts = fetchContacts(refresh, keyword, page)
            if (contacts.list.size > 0) {
                view?.showContacts(contacts)
            } else {
                view?.showEmptyState()
            }
            view?.showEmpty()
        } catch (e: Exception) {
            // Any exception from the sources ends in the error layout and is not rethrown.
            view?.showErrorLayout()
            e.printStackTrace()
            CoroutineUtils.logError(e)
        }
    }

    override fun start() {
    }
}
