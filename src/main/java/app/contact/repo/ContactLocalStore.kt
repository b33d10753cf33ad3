/*
 * Reads contact entities from an ObjectBox box, scoped to the signed-in account.
 */
package app.contact.repo

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.ContactUserEntity_
import io.objectbox.Box

class ContactLocalStore(val contactBox: Box<ContactUserEntity>) {

    fun getContactsByType(type: Long): List<ContactUserEntity> {
        // Results must match both the current account's uid and the given type; this throws if
        // there is no current account or its uid is null.
        return contactBox.query()
            .equal(ContactUserEntity_.currentUid, GlobalApp.currentAccount!!.uid!!.toLong())
            .equal(ContactUserEntity_.type, type)
            .build()
            .find()
    }

}
