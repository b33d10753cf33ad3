/*
 * Presenter that loads paged lists of user cards for a profile's fans screen. Type 1 fetches a
 * friend list through UserRepository; any other type fetches a card container through
 * SearchRepository and turns it into follower cards. loadCards resets the paging state and hands
 * the first page to the view. loadCardPage fetches one page and advances page and sinceId, which
 * the next call depends on. Group info taken from follower pages feeds cachedIds and buildCardUrl,
 * so both reflect the pages fetched so far.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.buildFollowerCard
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import app.mvp.base.BasePresenter
import app.mvp.contract.CardListPresenter
import app.mvp.contract.CardListView2
import app.search.SearchRepository
import app.user.UserRepository
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileFansPresent(
    private val mSearchDataSource: SearchRepository,
    private val mProfileDataSource: UserRepository
) : BasePresenter<CardListView2>(), CardListPresenter {
    /**
     * One-based page counter: loadCards sets it to 1 and each loadCardPage call increments it, so
     * any value other than 1 means a follow-up request.
     */
    var page = 1
    /**
     * Cursor from the last search response; an empty value reports that no further page exists on
     * the fan path.
     */
    var sinceId = ""
    /**
     * Counts fetch attempts in the retry loops, which stop after 5 attempts.
     */
    var retryCount = 0
    /**
     * Passed into buildFollowerCard and replaced by its result after every fan page.
     */
    var hasLoadGroupInfo = false
    /**
     * Only overwritten when a page reports group info, so a map from an earlier page survives
     * later pages that report none.
     */
    var groupInfo: Map<String, String>? = null

    override fun start() {}

    /**
     * Tab ids list "all" and the followed title first, then the group keys in map order; for
     * example, groups {A, B} give [all, followed, A, B].
     */
    override val cachedIds: List<String>
        get() {
            return if (groupInfo != null && groupInfo!!.isNotEmpty()) {
                val gIds = groupInfo!!.keys.toMutableList()
                gIds.add(0, ViewUtils.getString(R.string.all))
                gIds.add(1, ViewUtils.getString(R.string.title_user_followed))
                gIds
            } else {
                listOf(
                    ViewUtils.getString(R.string.all),
                    ViewUtils.getString(R.string.title_user_followed)
                )
            }
        }

    /**
     * 加载一些卡片，始终刷新
     */
    override suspend fun loadCards(showLoading: Boolean, containerId: Long, append: Boolean, cacheId: String?, type: Int) {
        // Paging is reset before the fetch, so this call always loads the first page; on failure,
        // loading is hidden only if it was shown.
        try {
            page = 1
            sinceId = ""
            if (showLoading) {
                view?.run { ViewUtils.showLoading(this) }
            }

            view?.showCards(loadCardPage(false, containerId, append, cacheId, type))
        } catch (e: Exception) {
            e.printStackTrace()
            if (showLoading) {
                view?.run { ViewUtils.hideLoading(this) }
            }
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun loadCardPage(
        flag: Boolean, containerId: Long, append: Boolean, cacheId: String?, type: Int
    ): CommonEntities<Card> {
        // Without a cacheId, the id is built from containerId; for example, 42 gives
        // "231051_-_fans_-_42".
        val realContainerId = cacheId ?: "231051_-_fans_-_$containerId"

        // type 1 lists bilateral friends, any other type the fan list
        if (type != 1) {
            val resData = withContext(Dispatchers.IO) {
                var resTemp: ResCardList? = null
                val temps = mutableListOf<Int>()
                // Later pages are fetched by the sinceId cursor rather than by page number.
                if (page != 1) {
                    resTemp = mSearchDataSource.fetchCardsAfter(
                        sinceId,
                        realContainerId
                    )
                } else {
                    if (!append) {
                        resTemp = mSearchDataSource.fetchCardsByPage(page, realContainerId)
                    } else {
                        // When appending to the first page, the fetch is repeated up to 5 times
                        // until a response yields at least one follower; temps only serves as a
                        // non-empty flag, and after five empty results the last response is used.
                        retryCount = 0
                        while (retryCount < 5 && temps.isEmpty()) {
                            retryCount++
                            resTemp = mSearchDataSource.fetchCardsByPage(page, realContainerId)
                            val data = buildFollowerCard(resTemp, hasLoadGroupInfo)
                            if (data.followerList.isNotEmpty()) {
                                temps.add(1)
                            }
                        }
                    }
                }
                page++
                val res = resTemp!!
                // The page reports more data only when the response carried a non-empty sinceId.
                sinceId = res.cardListInfo?.sinceId ?: ""
                val data = buildFollowerCard(res, hasLoadGroupInfo)
                if (data.groupInfo != null) {
                    groupInfo = data.groupInfo
                }
                hasLoadGroupInfo = data.hasLoadGroupInfo
                return@withContext CommonEntities(sinceId != "", data.followerList)
            }
            return resData
        } else {
            return withContext(Dispatchers.IO) {
                val cards = mutableListOf<Card>()
                if (append && page == 1) {
                    // Starts at 1 to count the first fetch, so the loop below adds at most 4 more,
                    // for 5 fetches in total.
                    retryCount = 1
                    var resUserList = mProfileDataSource.fetchFriendList(containerId, page, 20)
                    resUserList.users?.forEach {
                        // Each user becomes a card whose second line is "粉丝: " followed by the
                        // follower count passed through formatCount.
                        cards.add(
                            Card(
                                desc1 = it.description,
                                desc2 = StringBuilder("粉丝: ")
                                    .append(ViewUtils.formatCount(it.followersCount.toLong(), 1)).toString(),
                                user = it
                            )
                        )
                    }
                    while (cards.isEmpty() && retryCount < 5) {
                        retryCount++
                        resUserList = mProfileDataSource.fetchFriendList(containerId, page, 20)
                        resUserList.users?.forEach {
                            cards.add(
                                Card(
                                    desc1 = it.description,
                                    desc2 = StringBuilder("粉丝: ")
                                        .append(ViewUtils.formatCount(it.followersCount.toLong(), 1)).toString(),
                                    user = it
                                )
                            )
                        }
                    }
                } else {
                    val resUserList = mProfileDataSource.fetchFriendList(containerId, page, 20)
                    resUserList.users?.forEach {
                        cards.add(
                            Card(
                                desc1 = it.description,
                                desc2 = StringBuilder("粉丝: ")
                                    .append(ViewUtils.formatCount(it.followersCount.toLong(), 1)).toString(),
                                user = it
                            )
                        )
                    }
                }
                // Here, more data is reported whenever this page returned any cards, so an empty
                // page ends the paging.
                page++
                CommonEntities(cards.isNotEmpty(), cards)
            }
        }

    }

    override fun buildCardUrl(text: String, containerId: Long): String? {
        // Looks up the group entry for a tab's text; it gives null for text not in the map, such
        // as the "all" tab, and throws if no group info has been loaded yet.
        return groupInfo!![text]
    }
}
