/*
 * Loads the current account's mixed card list one page at a time and turns each page into Status
 * items for the view. loadFavorites resets the page counter, optionally shows loading, and passes
 * the result of requestFavorites to showStatusList. requestFavorites fetches the page for the
 * current counter, advances the counter, then builds and fills the statuses on the IO dispatcher.
 * Both methods log failures and report them to the view.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.ext.buildStatusList
import com.pelnerex.vepor.ext.fillStatusDetails
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import com.pelnerex.vepor.ui.fragment.SentLikeFragment
import app.mvp.base.BasePresenter
import app.mvp.contract.FavoritePresenter
import app.mvp.contract.StatusView2
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SentLikePresent(
    private val mSearchDataSource: SearchRepository,
    private val mStatusDataSource: StatusRepository,
) : BasePresenter<StatusView2>(),
    FavoritePresenter {


    /**
     * Next page number to fetch, shared by both methods; loadFavorites sets it to 1 and each
     * fetched page moves it on by one.
     */
    private var counter = 1


    override suspend fun requestFavorites(
        isLoadMore: Boolean,
        userVisibleHint: Boolean,
        statusIndex: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener,
    ): CommonEntities<Status> {
        try {
            // Needs a signed-in account with a user, or the !! throws and the catch below reports
            // it.
            val userId = GlobalApp.currentAccount!!.user!!.id
            // The key joins a fixed prefix, the user id and a suffix, e.g. user 42 gives
            // "23086942_-_mix".
            val key = "230869$userId" + "_-_mix"
            val timelineResponse: ResCardList = mSearchDataSource.fetchCardsByPage(this.counter, key)
            // The attached view must be a SentLikeFragment, because its context is used to build
            // the statuses; any other view, or none, makes the cast throw.
            return withContext(Dispatchers.IO) {
                // This runs before the statuses are built, so a page that fails to build is not
                // requested again on the next call.
                counter++

                val statuses = timelineResponse.buildStatusList(
                    (mRootView as SentLikeFragment).requireContext(),
                    mStatusDataSource,
                    false,
                    userVisibleHint,
                    statusIndex,
                    topicLinkListener,
                    mentionLinkListener
                )
                statuses.fillStatusDetails(mStatusDataSource)
                // The flag is true only when the page yielded at least one status.
                CommonEntities(statuses.isNotEmpty(),statuses)
            }
        }catch (e : Exception){
            e.printStackTrace()
            mRootView?.onLoadFailed(e,false)
            CoroutineUtils.logError(e)
        }
        // This is reached only after the catch, so the caller gets a plain Exception after the
        // view has already been told.
        throw Exception()
    }
    override suspend fun loadFavorites(
        refresh: Boolean,
        userVisibleHint: Boolean,
        statusIndex: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener
    ) {
        try{
            // Every call starts again from the first page.
            counter = 1
            if(refresh){
                mRootView?.showLoading()
            }
            // the list is only requested while a view is attached
            mRootView?.showStatusList(
                requestFavorites(
                    false,
                    userVisibleHint,
                    statusIndex,
                    topicLinkListener,
                    mentionLinkListener
                )
            )
        }catch (e : Exception){
            e.printStackTrace()
            // Loading was shown only for a refresh, so it is hidden only in that case.
            if(refresh){
                mRootView?.hideLoading()
            }
            CoroutineUtils.logError(e)
            mRootView?.onLoadFailed(e,false)
        }
    }

    override fun start() {

    }

}
