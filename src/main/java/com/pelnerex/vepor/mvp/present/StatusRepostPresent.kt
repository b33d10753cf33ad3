/*
 * Loads the reposts of one status page by page and turns each raw repost into a list entity that
 * the repost view can show. repostStatus resets the paging state, can show a loading state, asks
 * loadRepostList for the first page and passes the result to showReposts. Between calls,
 * loadRepostList keeps the next-page cursor and a flag that lets hot reposts appear only once
 * after each reset. canRepost asks the status repository whether it holds the status.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import app.util.ViewUtils.buildStatusV2 as buildStatus
import app.util.showLoadError
import app.util.showLoading
import app.mvp.base.BasePresenter
import app.repost.RepostRepository
import app.status.repository.StatusRepository
import app.core.main.mvp.contract.StatusRepostPresenter
import app.mvp.contract.RepostView
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.ui.fragment.StatusRepostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusRepostPresent(
    private val mRepostDataSource: RepostRepository,
    private val mStatusDataSource:StatusRepository
) : BasePresenter<RepostView>(),
    StatusRepostPresenter {

    // cursor of the next page to request
    private var cursor: String? = "0"

    // set once the hot reposts have been added to the list
    private var loading = false

    /**
     * Resetting the cursor and the flag first makes every call start from the first page and show
     * hot reposts again. It always passes true as isRefresh to loadRepostList.
     */
    override suspend fun repostStatus(
        status: Status,
        isRefresh: Boolean,
        statusMaxStyle: Int,
        topicLinkListener: TopicLinkListener?,
        mentionLinkListener: MentionLinkListener?
    ) {
        try {
            cursor = "0"
            loading = false
            if (isRefresh) {
                mRootView?.showLoading()
            }

            // The block runs only while a view is attached; with no view, nothing is fetched.
            mRootView?.apply {
                val entities =
                    loadRepostList(
                        true, status, statusMaxStyle,
                        topicLinkListener, mentionLinkListener
                    )
                showReposts(entities)
            }
        } catch (e: java.lang.Exception) {
            // Any failure lands here, including a ClassCastException when the view is not a
            // StatusRepostFragment. The error screen appears only on refresh, but onLoadFailed is
            // called in every case.
            e.printStackTrace()
            if (isRefresh) {
                mRootView?.showLoadError()
            }
            CoroutineUtils.logError(e)
            mRootView?.onLoadFailed(e, false)
        }

    }

    override suspend fun loadRepostList(
        isRefresh: Boolean,
        status: Status,
        statusMaxStyle: Int,
        topicLinkListener: TopicLinkListener?,
        mentionLinkListener: MentionLinkListener?
    ): CommonEntities<StatusRepostEntity> {

        // A refresh requests cursor "0"; otherwise the stored cursor is sent, and a null cursor is
        // sent as an empty string.
        val repostList = mRepostDataSource.fetchReposts(
            status.id, 0, if (isRefresh) "0" else cursor.orEmpty(), 20, 1
        )


        val entities: CommonEntities<StatusRepostEntity> =
            withContext(Dispatchers.IO) {
                val list = ArrayList<StatusRepostEntity>()
                var hasMore = true
                if (repostList.hotReposts != null && repostList.hotReposts!!.isNotEmpty()) {
                    // Setting the flag here keeps later pages from adding the hot reposts again
                    // until repostStatus clears it.
                    if (!loading) {
                        loading = true
                        for (resStatus in repostList.hotReposts!!) {
                            // The context comes from casting the view to StatusRepostFragment, so
                            // this code requires that view type.
                            val status0 = buildStatus(
                                resStatus, (mRootView as StatusRepostFragment).requireContext(),
                                mStatusDataSource, false, false, false,
                                statusMaxStyle, topicLinkListener, mentionLinkListener
                            )
                            list.add(
                                StatusRepostEntity(
                                    1, status0
                                )
                            )
                        }
                        // item type 2: entry for the remaining hot reposts
                        if (repostList.hotTotalNumber != null && repostList.hotSize != null) {
                            // The flag is true when hot reposts remain beyond those returned: a
                            // total of 8 and a size of 3 give 5 > 0, so it is true.
                            list.add(
                                StatusRepostEntity(
                                    2, status,
                                    repostList.hotTotalNumber!! - repostList.hotSize!! > 0
                                )
                            )
                        }
                    }
                }
                // When a page has no normal reposts, it ends here with hasMore false and the
                // cursor unchanged, even if hot items were added above.
                if (repostList.reposts.isNullOrEmpty()) {
                    return@withContext CommonEntities(false, list)
                }
                if (repostList.reposts != null && repostList.reposts!!.isNotEmpty()) {
                    for (resStatus in repostList.reposts!!) {
                        val status0 = buildStatus(
                            resStatus,
                            (mRootView as StatusRepostFragment).requireContext(),
                            mStatusDataSource, false, false, false,
                            statusMaxStyle, topicLinkListener, mentionLinkListener
                        )
                        list.add(
                            StatusRepostEntity(
                                1, status0
                            )
                        )
                    }
                }
                // When the server's cursor is not "0", the next cursor is the last repost's id
                // minus one, so a last id of 5000 gives "4999". The server's own cursor is used
                // only for an empty list.
                if (repostList.nextCursor != "0") {
                    cursor = if (repostList.reposts != null && repostList.reposts?.isEmpty() == true) {
                        hasMore = true
                        repostList.nextCursor
                    } else {
                        (repostList.reposts?.get(repostList.reposts?.size?.minus(1) ?: 0)?.id
                            ?.minus(1)).toString()
                    }
                    hasMore = true
                } else if (repostList.reposts != null && repostList.reposts?.isEmpty() == false) {
                    cursor =
                        (repostList.reposts!![repostList.reposts!!.size - 1].id - 1).toString()
                }
                if (repostList.reposts?.isEmpty() == true) {
                    hasMore = repostList.nextCursor != "0"
                }
                CommonEntities(
                    hasMore,
                    list
                )
            }
        return entities
    }

    override fun canRepost(status: Status): Boolean {
        return mStatusDataSource.hasStatus(status)
    }

    @SuppressLint("CheckResult")
    override fun start() {

    }


}
