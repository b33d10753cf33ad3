package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.mvp.contract.SearchCardPresenter
import app.mvp.contract.SearchCardView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchCardItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoading

/**
 * Related super topics of a card list container: the type 8 entries of its type 11 groups, one
 * page of the container at a time.
 */
class RelateSuperTopicPresent(
    private val searchRepo: SearchRepository,
    statusRepository: StatusRepository
) : BasePresenter<SearchCardView>(), SearchCardPresenter {
    private var page = 1

    override fun start() {
    }

    override suspend fun requestSearchCards(refresh: Boolean, title: String): CommonEntities<SearchCardItem> {
        // refresh is a load-more flag here: without it the first page is read again.
        if (!refresh) page = 1
        val resCardList = searchRepo.fetchCardsByPage(page, title)
        return withContext(Dispatchers.Default) {
            page++
            val items = arrayListOf<SearchCardItem>()
            resCardList.cards?.forEach { card ->
                if (card.cardType == 11) {
                    card.cardGroup?.filter { it.cardType == 8 }?.forEach {
                        items.add(SearchCardItem(it.cardType, it.pic, it.subTitle, it.desc1 ?: "", it.desc2 ?: "", it.scheme))
                    }
                }
            }
            CommonEntities(items.isNotEmpty(), items)
        }
    }

    override suspend fun refreshSearchCards(refresh: Boolean, title: String) {
        try {
            if (refresh) view?.showLoading()
            view?.showSearchCards(requestSearchCards(false, title))
        } catch (e: Exception) {
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }
}
