/*
 * Declares two groups of search operations. Blocking methods read and change cached suggestion
 * cards, keyed by a pageCategory and a keyword. Suspend functions fetch card lists, hot topics, a
 * raw search page and interest suggestions. The suspend ones must be called from a coroutine,
 * while the cache methods run on the calling thread.
 */
package app.search

import com.pelnerex.vepor.mvp.bean.SearchSuggestCard
import com.pelnerex.vepor.net.response.ResSearchSuggestionInterest
import com.pelnerex.vepor.net.response.ResponseHotTopic
import com.pelnerex.vepor.net.response.cardlist.ResCardList

import okhttp3.ResponseBody

interface SearchRepository {
    fun saveSuggestion(pageCategory: Long, keyword: String): Long
    fun removeSuggestion(pageCategory: Long, keyword: String): Boolean
    fun getCachedSuggestions(pageCategory: Long, keyword: String): MutableList<SearchSuggestCard>
    fun clearCachedSuggestions(pageCategory: Long)
    suspend fun fetchCardsSince(
        page: Int, sinceId: String, containerId: String
    ): ResCardList

    suspend fun fetchCardsAfter(sinceId: String, containerId: String): ResCardList
    suspend fun fetchCardsByPage(page: Int, containerId: String): ResCardList
    suspend fun fetchUserStatuses(page: Int, userIdStr: String, statusIdStr: String): ResCardList
    suspend fun fetchCardsByContainer(containerId: String, extParams: String, page: Int): ResCardList

    suspend fun fetchContainerCards(
        containerId: String, page: Int, count: Int
    ): ResCardList

    suspend fun fetchContainerCardsExt(
        containerId: String, extParams: String, page: Int, count: Int
    ): ResCardList

    suspend fun fetchPhotoTabCards(containerId: String, page: Int): ResCardList

    suspend fun fetchHotTopics(page: Int): ResponseHotTopic
    /**
     * Unlike the other fetches, this returns the unparsed HTTP body rather than a mapped response
     * type.
     */
    suspend fun fetchSearchPage(keyword: String): ResponseBody

    suspend fun fetchSearchInterest(keyword: String): ResSearchSuggestionInterest
}
