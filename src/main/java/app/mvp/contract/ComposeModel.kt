/*
 * Declares the compose presenter contract, bound to the plain MvpView rather than a dedicated
 * view, and none of its members suspend, so callers invoke them directly. Its members turn editor
 * text, user, type and topics into a Status or Draft, store or delete drafts and statuses by id,
 * and list accounts.
 */
package app.mvp.contract

import android.text.Editable
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.User

interface ComposeModel : MvpPresenter<MvpView> {
    /**
     * isTop is a String here but a Boolean in saveStatusDraft.
     */
    fun saveDraftWithPoi(statusId: Long?, text: Editable?, draftId: Long, user: User, type: Int, topics: List<String>, isTop: String, isRefresh: Boolean, poiCard: PoiCard?): Long
    fun buildStatusDraft(status: Status, text: Editable?, draftId: Long, user: User, type: Int, topics: List<String>): Status
    fun findDraftForUser(user: User, draftId: Long?): Draft?
    fun findDraftById(draftId: Long): Draft
    fun saveDraft(status: Draft): Long
    fun saveStatusDraft(status: Status, text: Editable?, draftId: Long, user: User, type: Int, topics: List<String>, isTop: Boolean): Long
    fun loadAccounts(): List<Account>
    fun deleteDraft(draftId: Long)
    fun removeStatus(objBoxId: Long)
    /**
     * The text parameter is nullable, so an implementation must accept a null Editable.
     */
    fun extractDraftText(text: Editable?, isTop: Boolean): String
    fun createDraft(draftId: Long, user: User, isTop: Boolean, draftBoxId: Long): Draft
    fun buildStatusWithPoi(statusId: Long?, text: Editable?, draftId: Long, user: User, type: Int, topics: List<String>, poiCard: PoiCard?): Status
}
