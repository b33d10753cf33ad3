/*
 * Loads status drafts page by page from DraftRepository and hands them to a DraftListView; it also
 * looks up and deletes single drafts. loadDrafts resets the request counter, shows loading on
 * refresh, then calls fetchDrafts. fetchDrafts queries the repository, prepares each draft's
 * status on the IO dispatcher with a color taken from the view's context, and wraps the list. That
 * step casts the view to StatusDraftFragment, so any other view type throws.
 */
package com.pelnerex.vepor.mvp.present

import base.support.ext.util.CoroutineUtils
import app.mvp.base.BasePresenter
import app.mvp.contract.DraftListModel
import app.mvp.contract.DraftListView
import app.draft.repo.DraftRepository
import app.comment.text.TopicLinkListener
import app.util.getColorCompat
import app.kit.ui.view.ext.prepareStatus
import app.util.showLoading
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusDraftPresent(private val mDraftDataSource: DraftRepository) : BasePresenter<DraftListView>(), DraftListModel {
    private var requestCount = 0L
    private val pageSize = 20L
    /**
     * requestCount is incremented before the repository call, so the first fetch after loadDrafts
     * resets it passes 1.
     */
    override suspend fun fetchDrafts(pageIndex: Int,listener: TopicLinkListener): CommonEntities<Draft> = requestCount.run {
        requestCount++
        mDraftDataSource.getDrafts(0, pageIndex, requestCount,pageSize)
    }.let { draftData ->
        withContext(Dispatchers.IO) {
            draftData.forEach { draft ->
                // 2131034179 is a color resource id
                draft.status.target.prepareStatus((mRootView as StatusDraftFragment).requireContext().getColorCompat(2131034179))
            }
            // A full page is read as "more may follow": 20 drafts gives true, 19 gives false.
            CommonEntities(draftData.size.toLong() == pageSize,draftData)
        }
    }

    override fun findDraftLocal(id: Long): Draft? = mDraftDataSource.getDraft(id)


    override fun start() {

    }

    override suspend fun loadDrafts(refresh: Boolean, pageIndex: Int, listener: TopicLinkListener) {
        try {
            // Reset on every load, so the fetch below always sends a request count of 1.
            requestCount = 0
            if(refresh) {
                mRootView?.showLoading()
            }
            mRootView?.showDrafts(fetchDrafts(pageIndex, listener))
        } catch (e: Exception) {
            e.printStackTrace()
            // Loading is hidden only if it was shown for a refresh; onLoadFailed then gets false
            // as its second argument.
            if(refresh) {
                mRootView?.hideLoading()
            }
            mRootView?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }
    override fun loadDraft(id: Long): Draft? = mDraftDataSource.findDraft(0,id)

    override fun removeDraft(statusDraft: Draft) {
        mDraftDataSource.removeDraft(statusDraft)
        // Posted after the repository removal so observers of DELETE_STATUS_DRAFT receive the
        // deleted draft's target id.
        LiveEventBus.get<Long>("DELETE_STATUS_DRAFT").post(statusDraft.status.targetId)
    }

}
