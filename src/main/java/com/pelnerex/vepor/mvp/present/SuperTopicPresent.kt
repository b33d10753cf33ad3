/*
 * Loads a super topic page and its follow state through two repositories and pushes the results to
 * an attached view, which may be null, so every view call is guarded. refreshSuperTopic can show a
 * loading state, builds the page model with getPageInfo and hands it to the view. Any failure
 * there becomes an empty state. loadSuperTopic reports the follow flag and falls back to false on
 * any exception. getPageInfo maps the feed container's first card page into a SuperTopicPageInfo
 * and throws when required fields are missing.
 */
package com.pelnerex.vepor.mvp.present

import base.support.ext.util.CoroutineUtils
import app.mvp.base.BasePresenter
import app.mvp.contract.SuperTopicPresenter
import app.mvp.contract.SuperTopicView
import app.network.converter.PageButtonInfo
import app.search.SearchRepository
import app.user.repository.AppRepository
import app.util.ViewUtils
import app.view.constants.ResourceConstants
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.mvp.bean.SuperTopicPageInfo
import com.pelnerex.vepor.net.response.cardlist.Channel
import java.util.Objects

class SuperTopicPresent(
    val mSearchDataSource: SearchRepository,
    val mCommonDataSource: AppRepository
) : BasePresenter<SuperTopicView>(), SuperTopicPresenter {

    override fun start() {
    }

    override suspend fun loadSuperTopic(containerId: String) {
        try {
            // If the result is null or not a PageButtonInfo, the cast or requireNonNull throws,
            // and the catch below shows the topic as not followed.
            val follow = mCommonDataSource.operateSuperTopicFriendShip(1, containerId)
            view?.showFollowState(Objects.requireNonNull<PageButtonInfo>(
                follow as PageButtonInfo?)!!.isFollowType())
        } catch (e: Exception) {
            view?.showFollowState(false)
        }
    }

    override suspend fun refreshSuperTopic(refresh: Boolean, containerId: String) {
        try {
            if (refresh) {
                view?.let { ViewUtils.showLoading(it) }
            }

            val pageInfo = getPageInfo(containerId)

            view?.showSuperTopicPage(pageInfo)

        } catch (e: Exception) {
            // Only an ApiException with statusCode 20003 passes its message to the empty state;
            // every other exception shows the default empty state.
            if (e is ApiException && e.statusCode == 20003) {
                view?.let { ViewUtils.showEmptyState(it, e.message) }
            } else {
                view?.let { ViewUtils.showEmptyState(it) }
            }
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    suspend fun getPageInfo(containerId: String): SuperTopicPageInfo {
        // For containerId "abc" the cards are requested from "abc_-_feed".
        val feedContainerId = containerId + "_-_feed"

        val pageCards = searchDataSource().fetchContainerCards(feedContainerId, 1, 1)

        // A missing pageInfo, header list or channel list, or an empty header list, throws here;
        // refreshSuperTopic catches it and shows the empty state.
        val page = pageCards.pageInfo!!
        val data = page.cardListHeaders!!.get(0).channelList!!
        val channels = ArrayList<Channel>()
        if (data.isNotEmpty()) {
            // One channel per page type, derived from the first channel
            val channel = data[0]
            // The channel count equals the number of entries in pageTypeNames, in its iteration
            // order.
            for ((key, value) in ResourceConstants.pageTypeNames) {
                channels.add(channel.copy(id = key, name = value, containerId = ""))
            }
        }

        // The two description fields get "" when fewer than one or two entries exist.
        // The action is read only for a "default" (check-in) button and throws if its param is null.
        return SuperTopicPageInfo(
            page.oid!!,
            page.pageUrl ?: "",
            page.pageNavTitle ?: "",
            page.portrait ?: "",
            page.pageTitle ?: "",
            page.titleIcon ?: "",
            if (page.newDescMoreList.orEmpty().isNotEmpty()) page.newDescMoreList!!.get(0).title else "",
            if (page.newDescMoreList.orEmpty().size > 1) page.newDescMoreList!!.get(1).title else "",
            page.searchScheme ?: "",
            page.followRelation,
            // A "default" button offers the check-in (its action is the request, as in the followed
            // list); "link" means it is done.
            page.rightButton!!.type != "default",
            page.rightButton!!.name,
            if (page.rightButton!!.type == "default") page.rightButton!!.params!!.action else "",
            page.bottomCard,
            channels,
            false,
            false,
            "",
            ""
        )
    }

    private fun searchDataSource(): SearchRepository = mSearchDataSource
}
