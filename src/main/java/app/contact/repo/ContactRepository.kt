/*
 * Declares contact operations: suspending fetches and searches that return CommonEntities or
 * lists, and blocking calls that replace, save and read stored contacts.
 */
package app.contact.repo

import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity

interface ContactRepository {
    suspend fun fetchContacts(
        contactsType: Int,
        isChanged: Boolean,
        isNextPage: Boolean
    ): CommonEntities<ContactUserEntity>

    suspend fun searchContacts(
        isChange: Boolean,
        mQuery: String,
        count: Int
    ): CommonEntities<ContactUserEntity>
    suspend fun searchContactsByName(mQuery: String, mCount: Int): List<ContactUserEntity>
    fun replaceContacts(currentUid: Long, contacts: List<ContactUserEntity>)
    fun saveContact(contact: ContactUserEntity): Long
    fun getContactsByType(type: Long): List<ContactUserEntity>
    fun getAllContacts(): List<ContactUserEntity>
}
