/*
 * View bound to ContactModel; it receives the ContactUserSection page type that fetchContacts
 * returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection

interface ContactView2 : MvpView {
    fun showContacts(contactResult: CommonEntities<ContactUserSection>)
}
