/*
 * Contact presenter contract bound to ContactView2: fetchContacts returns a sectioned page
 * filtered by keywords and contactType, refreshContacts takes the same arguments but returns
 * nothing, and addContact does not suspend.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection

interface ContactModel : MvpPresenter<ContactView2> {
    suspend fun fetchContacts(isRefresh: Boolean, keywords: String, contactType: Int): CommonEntities<ContactUserSection>
    fun addContact(contactUserEntity: ContactUserEntity)
    suspend fun refreshContacts(isRefresh: Boolean, keywords: String, contactType: Int)
}
