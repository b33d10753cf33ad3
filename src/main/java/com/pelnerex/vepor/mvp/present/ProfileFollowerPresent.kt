/*
 * Loads follower and followed-user card lists for a profile and passes them to a CardListView.
 * loadOlderTimeline resets paging, resolves the explore container id if needed, and calls
 * loadTimeline. loadTimeline fetches by page or cursor depending on the mode, then calls parseInfo
 * to collect user cards and a group-name-to-container map. That map, stored in lookupMap, supplies
 * the tab titles in getTopicIds and the tab containers in buildTimelineKey.
 */
package com.pelnerex.vepor.mvp.present

import app.util.ViewUtils.getString
import app.util.startRefresh
import app.util.stopRefresh
import app.mvp.base.BasePresenter
import app.mvp.contract.CardListView
import app.mvp.contract.TimelinePresenter2
import app.search.SearchRepository
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.FollowerCard
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileFollowerPresent(private val mSearchDataSource: SearchRepository) :
    BasePresenter<CardListView>(), TimelinePresenter2 {
    /**
     * Group name to container id, set from the first response carrying group cards;
     * buildTimelineKey reads it with !!.
     */
    private var lookupMap: Map<String, String>? = null
    /**
     * Set once the follows section has been parsed and not cleared on reload, so later pages skip
     * group parsing.
     */
    private var hasLoadGroupInfo: Boolean = false
    override fun start() {

    }

    private var page = 1
    /**
     * Taken from the last response's sinceId outside mode 0; empty means no further page.
     */
    var nextCursor: String = ""

    // container id of the own "followed" list, resolved once when opened from explore
    private var currentContainerId: String = ""
    /**
     * The follows title comes first, then a label chosen by isLoaded, then any group names; a null
     * or empty map gives only the two fixed titles.
     */
    override fun getTopicIds(isLoaded: Boolean) = lookupMap?.let {
        if (it.isNotEmpty()) {
            val followers = it.keys.toMutableList()
            followers.add(0, getString(R.string.title_follows))
            followers.add(
                1,
                if (isLoaded) getString(R.string.text_recently_followed) else getString(
                    R.string.latest_followed
                )
            )
            return@let followers
        }
        return@let listOf(
            getString(R.string.title_follows), if (isLoaded) getString(
                R.string.text_recently_followed
            ) else getString(R.string.latest_followed)
        )
    } ?: listOf(
        getString(R.string.title_follows), if (isLoaded) getString(R.string.text_recently_followed) else getString(
            R.string.latest_followed
        )
    )

    override suspend fun loadTimeline(
        isLoaded: Boolean,
        uid: Long,
        containerid: String?,
        isLoadFollower: Int,
        fromExplore: Boolean
    ): CommonEntities<Card> {
        // Mode 0 pages by number, mode 1 starts by page then follows nextCursor, and other modes
        // read the caller's containerid, which must be non-null.
        val resultCardList = if (isLoadFollower == 0) {
            mSearchDataSource.fetchCardsByPage(page, buildCursor(isLoadFollower, uid, fromExplore))
        } else if (isLoadFollower == 1) {
            if (!isLoaded)
                mSearchDataSource.fetchCardsByPage(page, buildCursor(isLoadFollower, uid, fromExplore))
            else
                mSearchDataSource.fetchCardsAfter(nextCursor, buildCursor(isLoadFollower, uid, fromExplore))
        } else {
            if (!isLoaded)
                // After a reset this passes "1" as the starting point.
                mSearchDataSource.fetchCardsAfter(page.toString(), containerid!!)
            else
                mSearchDataSource.fetchCardsAfter(nextCursor, containerid!!)
        }
        return withContext(Dispatchers.IO) {
            if (isLoadFollower != 0) {
                nextCursor = resultCardList.cardListInfo?.sinceId ?: ""
            } else {
                page++
            }
            // After the follows section is seen, parseInfo returns a null map, so lookupMap is
            // kept.
            val (isLoadedGroupInfo, groupInfo, cards) = parseInfo(
                resultCardList, hasLoadGroupInfo
            )
            if (groupInfo != null) {
                lookupMap = groupInfo
            }
            hasLoadGroupInfo = isLoadedGroupInfo
            // Mode 1 lists followed users, so each is marked as followed.
            if (isLoadFollower == 1) {
                cards.forEach {
                    it.user?.following = "true"
                }
            }
            // The flag is true in mode 0 when the page had cards, otherwise when a next cursor
            // exists.
            CommonEntities(
                if (isLoadFollower == 0) cards.size != 0 else nextCursor != "",
                cards
            )
        }
    }

    /**
     * From explore in mode 1 the resolved container id is used; otherwise the tab text is looked
     * up in lookupMap.
     */
    override fun buildTimelineKey(
        text: String, uid: Long, mode: Int, fromExplore: Boolean
    ) = if (fromExplore && mode == 1) currentContainerId else lookupMap!![text]

    override suspend fun loadOlderTimeline(
        isRefresh: Boolean, uid: Long, containerid: String?,
        loadMode: Int, fromExplore: Boolean
    ) {
        try {
            page = 1
            nextCursor = ""

            if (isRefresh) view?.startRefresh()

            // Resolved once per presenter from the scheme of the first card's second group entry,
            // cut at the first "=", so "abc=xyz" gives "abc".
            if (fromExplore && currentContainerId == "") {
                mSearchDataSource.fetchCardsByPage(1, "231093_-_selffollowed")
                    .let {
                        if (!it.cards!![0].cardGroup.isNullOrEmpty()) {
                            currentContainerId =
                                it.cards!![0].cardGroup!![1].group!![0].scheme.split("=").first()
                        }
                    }
            }
            view?.showCards(
                loadTimeline(
                    false,
                    uid,
                    containerid,
                    loadMode,
                    fromExplore
                )
            )
        } catch (e: Exception) {
            // The refresh indicator is stopped only if this call started it.
            e.printStackTrace()
            if (isRefresh)
                view?.stopRefresh()
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    /**
     * Mode 0 with uid 42 gives "231051_-_followers_-_42"; other modes use the explore container id
     * when fromExplore, else the followerscommon key.
     */
    fun buildCursor(loadMode: Int, uid: Long, fromExplore: Boolean) =
        if (loadMode == 0)
            "231051_-_followers_-_$uid"
        else if (fromExplore) {
            currentContainerId
        } else {
            "231051_-_followerscommon_-_$uid"
        }

    /**
     * Only type-11 cards with a non-empty group are used; those titled with the follows title
     * supply type-10 user cards, and others may add one group entry until group info is loaded.
     */
    private fun parseInfo(
        cardList: ResCardList,
        hasLoadedGroupInfo: Boolean
    ): FollowerCard {
        val groupInfo: MutableMap<String, String> = mutableMapOf()
        val followerList = mutableListOf<Card>()
        var hasLoaded = hasLoadedGroupInfo
        cardList.cards?.forEach {
            if (it.cardType == 11 && (it.cardGroup?.isNotEmpty() == true)) {
                if (!hasLoadedGroupInfo) {
                    val cardGroup = it.cardGroup!![0]
                    if (it.title?.startsWith(
                            getString(R.string.title_follows)
                        ) == true
                    ) {
                        it.cardGroup!!.filter {
                            it.cardType == 10 && it.user != null
                        }.forEach {
                            followerList.add(it)
                        }
                        hasLoaded = true
                    } else {
                        val desc = cardGroup.desc!!
                        // The latest-followed entry is skipped, since getTopicIds already gives it
                        // a fixed tab.
                        if (cardGroup.cardType == 42 && desc is String) {
                            if ((cardGroup.desc as String).startsWith(
                                    getString(R.string.latest_followed)
                                )
                            ) {
                                // skip
                            } else {
                                // Name is the desc before the first "个", container is the scheme
                                // before the first "=".
                                groupInfo[desc.split("个").first()] =
                                    cardGroup.scheme.split("=").first()
                            }
                        }
                    }
                } else {
                    it.cardGroup!!.filter {
                        it.cardType == 10 && it.user != null
                    }.forEach {
                        followerList.add(it)
                    }
                }
            }
        }
        return if (!hasLoadedGroupInfo)
            FollowerCard(hasLoaded, groupInfo, followerList) else
            FollowerCard(
                hasLoaded,
                null,
                followerList
            )
    }
}
