/*
 * Loads pages of reposts for one status and turns each into a display entity for the repost list
 * view. loadReposts resets paging to the first page, shows the refresh indicator if asked, then
 * calls requestReposts and passes the result to the view. requestReposts fetches the current page
 * from the repository, advances pageIndex and builds styled content for each repost on the IO
 * dispatcher. Errors are reported to the view through onLoadFailed.
 */
package com.pelnerex.vepor.mvp.present

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.RepostListView
import app.mvp.contract.RepostPresenter
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.ui.fragment.HotRepostFragment
import app.util.ViewUtils
import app.util.showRefreshing
import app.util.hideRefreshing
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HotRepostPresent(val mStatusDataSource: StatusRepository) :
        BasePresenter<RepostListView>(), RepostPresenter {
    /**
     * Page number passed to fetchReposts: loadReposts sets it to 1, and each successful
     * requestReposts moves it on, so a fresh load fetches page 1 and leaves 2 for the next call.
     */
    private var pageIndex = 1
    override fun start() {
    }

    override suspend fun loadReposts(
        isRefresh: Boolean,
        id: Long,
        feedType: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener
    ) {
        try {
            pageIndex = 1
            if (isRefresh) {
                mRootView?.showRefreshing()
            }
            // The fetch runs only while a view is attached; with no view, nothing is requested.
            mRootView?.let {
                val entities = requestReposts(false, id, feedType, topicLinkListener, mentionLinkListener)
                it.showRepostList(entities)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            if (isRefresh) {
                mRootView?.hideRefreshing()
            }
            mRootView?.onLoadFailed(exception, false)
            CoroutineUtils.logError(exception)
        }
    }

    override suspend fun requestReposts(isRefresh: Boolean,
                                        id: Long,
                                        feedType: Int,
                                        topicLinkListener: TopicLinkListener,
                                        mentionLinkListener: MentionLinkListener
                                        ): CommonEntities<StatusRepostEntity> {
        return try {
            val resReposts = mStatusDataSource.fetchReposts(id, pageIndex)
            withContext(Dispatchers.IO) {

                // The increment runs only after fetchReposts has returned, so a failed fetch
                // leaves the page number unchanged.
                pageIndex++

                val items = mutableListOf<StatusRepostEntity>()
                if (resReposts.reposts != null && resReposts.reposts!!.isNotEmpty()) {

                    val mergeStatus = resReposts.reposts
                    mergeStatus?.forEach { status ->

                        if (!status.urlObjectList.isNullOrEmpty()) {
                            val list = ViewUtils.toUrlStructList(status.urlObjectList!!)
                            status.urlStructList = ViewUtils.toUrlStructList(status.urlObjectList!!)

                        }

                        // buildStatusV2 needs a Context, which comes from casting the view, so the
                        // attached view must be a HotRepostFragment.
                        var statusContent =
                            ViewUtils.buildStatusV2(status, (mRootView as HotRepostFragment).requireContext(),
                            mStatusDataSource, false, false, false,
                            feedType, topicLinkListener, mentionLinkListener
                        )

                        // Each repost is wrapped with type 1.
                        items.add(StatusRepostEntity(1, statusContent))
                    }
                }
                // The flag is true only if at least one repost was built; a null or empty reposts
                // list gives false with an empty list.
                CommonEntities<StatusRepostEntity>(items.isNotEmpty(), items) }
        } catch (e: Exception) {
            e.printStackTrace()
            mRootView?.onLoadFailed(e, false)
            throw Exception()
        }
    }

    override fun isRepostable(status: Status): Boolean {
        return mStatusDataSource.hasStatus(status)
    }
}
