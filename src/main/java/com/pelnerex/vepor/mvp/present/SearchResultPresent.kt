/*
 * Runs a keyword search for the search-result screen and tells the view what to show.
 * submitFeedback drives the whole flow: it records the keyword, fetches the first card page
 * through fetchCardList, and then reads that page's headers with buildHeaderEntity and
 * findMatchedChannelNames. A header of type 1 feeds the header entity and a header of type 0 feeds
 * the channel label list, and each reader stops at the first matching header. Any exception in the
 * flow is caught, hides loading and is logged.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.ext.isMessageCard
import com.pelnerex.vepor.mvp.bean.searchresult.CardListHeaderEntity
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import app.mvp.base.BasePresenter
import app.mvp.contract.SearchHistoryPresenter
import app.mvp.contract.SearchHistoryView
import app.search.SearchRepository
import app.view.constants.ResourceConstants
import com.jeremyliao.liveeventbus.LiveEventBus
import app.util.showLoading
import base.support.ext.util.CoroutineUtils

class SearchResultPresent(private val mSearchDataSource: SearchRepository) : BasePresenter<SearchHistoryView>(), SearchHistoryPresenter {

    override fun start() {
    }

    /**
     * The header step comes first: a type-1 header is shown, and otherwise the history view is
     * cleared. The channel labels then decide between three endings: show the card list, just end
     * loading, or show the labels and broadcast the keyword.
     */
    override suspend fun submitFeedback(keyword: String) {
       try {
           view?.showLoading()
           mSearchDataSource.saveSuggestion(0L, keyword)
           val cardList = fetchCardList(keyword)
           buildHeaderEntity(cardList)?.let {
               view?.showHeader(it)
           } ?: view?.clearHistoryView()

           val channelNames = findMatchedChannelNames(cardList)
           if (channelNames.isNullOrEmpty()) {
               // Without matched channels, show the plain cards only if any message card is present
               var hasMessageCard = false
               if (!cardList.cards.isNullOrEmpty()) {
                   for (card in cardList.cards) {
                       if (card.isMessageCard()) {
                           hasMessageCard = true
                       }
                   }
               }
               if (hasMessageCard) {
                   view?.showCardList()
               } else {
                   view?.hideLoading()
               }
               return
           }
           view?.showHistory(channelNames)
           // The keyword is posted on this bus only after labels were shown, so listeners receive
           // it only when channels matched.
           LiveEventBus.get<String>("PASS_SEARCH_KEYWORD").post(keyword)
       } catch (e: Exception) {
           view?.hideLoading()
           CoroutineUtils.logError(e)
           e.printStackTrace()
       }
    }

    /**
     * Uses the first header whose headType is 0, and that header's channelList must be non-null;
     * otherwise the thrown exception ends submitFeedback in its catch. Labels come out in
     * labelsByCode key order, not channel order: with keys 3 and 7 and channel ids ["7", "9"],
     * only the label for 7 is returned. Returns null when there is no type-0 header.
     */
    fun findMatchedChannelNames(list: ResCardList): List<String>? {
        if (!list.cardListInfo?.cardListHeaders.isNullOrEmpty()) {
            list.cardListInfo!!.cardListHeaders!!
                    .forEach { item ->
                        if (item.headType == 0) {

                            val newChannelList = mutableListOf<Int>()
                            val labelCodes = mutableListOf<String>()
                            val keyList = item.channelList!!.map { it.id }

                            for (key in ResourceConstants.labelsByCode.keys) {
                                // The keys are Ints and the channel ids are compared as strings,
                                // so key 7 matches id "7".
                                if (key.toString() in keyList) {
                                    newChannelList.add(key)
                                }
                            }
                            for (code in newChannelList) {
                                labelCodes.add(ResourceConstants.labelsByCode.getValue(code))
                            }
                            return labelCodes
                        }
                    }
        }
        return null
    }

    /**
     * Always requests page 1. A keyword containing "#" selects the first prefix, so "#tag" yields
     * "231522type=1&q=#tag".
     */
    suspend fun fetchCardList(keyword: String): ResCardList {
        val containKeyword = if(keyword.contains("#")) {
            "231522type=1&q=$keyword"
        } else {
            "100303type=1&q=$keyword"
        }
        return mSearchDataSource.fetchCardsByPage(1, containKeyword)
    }

    /**
     * Returns an entity built from the first header with headType 1, copying its head data field
     * by field; that header's cardListHeadData must be non-null. Returns null when no such header
     * exists.
     */
    fun buildHeaderEntity(list: ResCardList): CardListHeaderEntity? {
        if (!list.cardListInfo?.cardListHeaders.isNullOrEmpty()) {
            list.cardListInfo!!.cardListHeaders!!
                    .forEach { item ->
                        if (item.headType == 1) {
                            val headData = item.cardListHeadData!!
                            // Only the text before the first space is kept, e.g. "12 fans" gives
                            // "12". With no space, the whole trimmed text is kept.
                            val midText = headData.midText.trim()
                            return CardListHeaderEntity(
                                    headData.width,
                                    headData.height,
                                    headData.portraitUrl,
                                    headData.title,
                                    midText.substringBefore(" "),
                                    headData.downText,
                                    headData.tagText,
                                    headData.tagTextColor,
                                    headData.tagColor
                            )
                        }
                    }
        }

        return null
    }
}
