/*
 * Loads search ranking lists from a SearchRepository and hands them to the attached RankView.
 * refreshRank optionally shows loading, calls requestRank, passes the result to showRank, and on
 * any exception reports the failure to the view instead. requestRank picks a container id from
 * rankType, fetches one page of 20 cards, then maps a card group on the IO dispatcher into
 * SearchRankEntity items: kind 1 for rank types 0 and 1, kind 2 for rank type 2. The page counter
 * is shared state between calls.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import app.mvp.base.BasePresenter
import app.mvp.contract.RankView
import app.mvp.contract.SearchRankPresenter
import app.search.SearchRepository
import app.util.showErrorState
import app.util.showLoading
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.CommonRankCard
import com.pelnerex.vepor.mvp.bean.NewsRankCard
import com.pelnerex.vepor.mvp.bean.SearchRankEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HotSearchPresent(private val mSearchDataSource: SearchRepository) : BasePresenter<RankView>(),
    SearchRankPresenter {
    /**
     * Page number sent to fetchContainerCards; reset to 1 by any requestRank call with refresh
     * false and advanced only by the rank type 2 branch.
     */
    private var page = 1

    @SuppressLint("CheckResult")
    override fun start() {
    }

    override suspend fun refreshRank(refresh: Boolean, rankType: Int) {
        try {
            if (refresh) {
                view?.showLoading()
            }
            // Nothing is requested when no view is attached
            val rankView = view ?: return
            // Passing false resets paging, so every refresh reloads page 1 whatever its own
            // refresh flag is.
            val res = requestRank(false,rankType)
            rankView.showRank(res)
        } catch (e: Exception) {
            e.printStackTrace()
            // The error state replaces the screen only on a refresh; onLoadFailed is reported in
            // both cases.
            if (refresh) {
                view?.showErrorState()
            }
            view?.onLoadFailed(e, false)
        }
    }

    override suspend fun requestRank(
        refresh: Boolean,
        rankType: Int
    ): CommonEntities<SearchRankEntity> {
        if(!refresh){
            page = 1
        }
        val containerId = when (rankType) {
            0 -> "106003type=25&t=3&disable_hot=1&filter_type=realtimehot"
            1 -> "106003type=25&t=3&disable_hot=1&filter_type=fun"
            else -> "231648_-_3"
        }
        // The fetch runs on the caller's context, before the switch to IO.
        val data = mSearchDataSource.fetchContainerCards(containerId, page, 20)

        return  withContext(Dispatchers.IO) {
            if (!data.cards.isNullOrEmpty()) {
            when (rankType) {
                0,1 -> {
                    // Type 0 takes the card whose itemId is "hotword"; type 1 takes the first
                    // card.
                    val cardRank = if (rankType == 0) {
                        data.cards.orEmpty().filter {
                            it.itemId == "hotword"
                        }.firstOrNull()
                    } else {
                        data.cards?.firstOrNull()
                    }
                    if (cardRank != null && !cardRank.cardGroup.isNullOrEmpty()) {
                        val list = cardRank.cardGroup.orEmpty().filter {
                            //热播榜有一些火、黄色小钩标识
                            !it.pic.contains("search_point_orange")
                        }.map { group->
                            val rankCard =
                                CommonRankCard(group.desc.toString(), group.extraDesc ?: "",
                                    group.itemId.split("|").firstOrNull { key ->
                                        key.contains("key")
                                    }?.substringAfter(":") ?: "",
                                    group.icon,group.pic)
                            SearchRankEntity(1,rankCard)
                        }
                        // Ranking lists report no further pages.
                        return@withContext CommonEntities(false, list)
                    }
                }
                2 -> {
                    val cardRank = data.cards?.firstOrNull()
                    if (cardRank != null && !cardRank.cardGroup.isNullOrEmpty()) {
                        val list = cardRank.cardGroup.orEmpty().filter {
                            //热播榜有一些火、黄色小钩标识
                            !it.pic.contains("search_point_orange")
                        }.map { group->
                            SearchRankEntity(2,NewsRankCard(group.pic,group.subTitle, group.titleFlagPic,group.desc.toString()))
                        }
                        // Advanced only when the group was non-empty, so a following call with
                        // refresh true fetches the next page; more pages are reported while the
                        // filtered list is non-empty.
                        page++
                        return@withContext CommonEntities(list.isNotEmpty(),list)
                    }
                }
            }
            }
            // Reached when there are no cards, no matching card, an empty card group, or a
            // rankType other than 0, 1 and 2.
            return@withContext CommonEntities(false, ArrayList())
        }
    }
}
