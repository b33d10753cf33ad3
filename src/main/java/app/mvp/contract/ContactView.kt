/*
 * View contract that receives ContactUserSection entries, the same page type that requestContacts
 * returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection

interface ContactView : MvpView{
    fun showContacts(entities: CommonEntities<ContactUserSection>)
}
