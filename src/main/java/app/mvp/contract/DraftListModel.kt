/*
 * Draft list presenter contract bound to DraftListView: fetchDrafts returns a page of Draft,
 * loadDrafts returns nothing and adds a byUser flag, and the id lookups and removal run without
 * suspending.
 */
package app.mvp.contract

import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft

interface DraftListModel : MvpPresenter<DraftListView> {
    suspend fun fetchDrafts(page: Int, topicListener: TopicLinkListener): CommonEntities<Draft>
    fun findDraftLocal(draftId: Long): Draft?
    suspend fun loadDrafts(byUser: Boolean, page: Int, topicListener: TopicLinkListener)
    fun loadDraft(id: Long): Draft?
    fun removeDraft(draft: Draft)

    /** Deletes the stored [draft]: removeDraft is the implementation's name for it. */
    fun deleteDraft(draft: Draft) = removeDraft(draft)
}
