/*
 * Pages through viewed records: each load reads 20 record ids for the current page from the
 * repository, fetches those statuses by id, converts them on the IO dispatcher and returns them
 * for the view. likeStatus resets to page 1 and shows the first page, while later loadStatuses
 * calls advance the shared page counter. refreshStatuses clears every viewed record, and
 * removeStatus deletes one.
 */
package com.pelnerex.vepor.mvp.present

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusListPresenter2
import app.mvp.contract.StatusListView2
import app.status.repository.StatusRepository
import base.support.ext.util.CoroutineUtils
import app.util.ViewUtils
import com.pelnerex.vepor.ext.statusext.convertStatusListV2
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.StatusRecordFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusRecordPresent(private val mStatusDataSource: StatusRepository): BasePresenter<StatusListView2>(),StatusListPresenter2 {
    /**
     * Page of viewed records for the next load; it starts at 1, likeStatus resets it and every
     * loadStatuses call advances it.
     */
    private var page:Long=1
    override fun start() {

    }
    override suspend fun loadStatuses(
        newest: Boolean,
        noCache: Boolean,
        topicId: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener
    ): CommonEntities<Status> {
       // Runs on the caller's dispatcher; null means this page had no records, which yields an
       // empty result.
       var  res = loadRecordResStatusList()

        return withContext(Dispatchers.IO){
            page++
            val statuses = res?.let {
                     // The cast requires the attached view to be a StatusRecordFragment, whose
                     // context the conversion uses.
                     convertStatusListV2(it,(mRootView as StatusRecordFragment).requireContext(),
                         mStatusDataSource, noCache, topicId, topicLinkListener, mentionLinkListener
                     )
                } ?: emptyList()
            // The flag is true only when this page produced at least one status.
            CommonEntities(statuses.isNotEmpty(), statuses.toMutableList())
        }
    }

    /* Clears the viewed records and shows an empty list */
    override fun refreshStatuses() {
        mStatusDataSource.clearViewedRecords()
        mRootView?.showStatuses(CommonEntities(false, arrayListOf()))
    }

    override suspend fun likeStatus(newest: Boolean, noCache: Boolean, topicId: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) {

        try {
            // Resetting before loadStatuses makes this call show the first page; on failure the
            // loading indicator is hidden only when newest had shown it.
            page = 1L
            if (newest) mRootView?.let { ViewUtils.showLoading(it) }
            mRootView?.showStatuses(loadStatuses(false,
                noCache,
                topicId,
                topicLinkListener,
                mentionLinkListener)) ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            if (newest) mRootView?.let { ViewUtils.hideLoading(it) }
            CoroutineUtils.logError(e)
            mRootView?.onLoadFailed(e, false)
        }
    }
    override fun removeStatus(statusId: Long) {
        mStatusDataSource.deleteViewedRecord(statusId)
    }


    suspend fun loadRecordResStatusList(): List<ResStatus>? {
        val list = mStatusDataSource.queryViewedRecords(page, 20L)
        return if (list.isEmpty()) null else {
            // joinToString uses its default comma-and-space separator, so ids "11" and "12" become
            // "11, 12" for the fetch.
            val statusIdList = list.joinToString { it.statusIdStr }
            mStatusDataSource.fetchStatusesByIdList(statusIdList).statuses
        }
    }

}
