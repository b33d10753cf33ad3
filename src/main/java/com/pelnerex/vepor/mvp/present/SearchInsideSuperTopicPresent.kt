/*
 * Runs a topic-scoped search for a view. A search first saves the keyword, then fetches result
 * channels and tags each with the caller's extJson before showing them. An empty response or a
 * failed request is replaced by three locally built sort channels. Cached suggestions are read,
 * cleared and removed through the repository under key 1L, and view calls go through the nullable
 * mRootView.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity
import com.pelnerex.vepor.net.response.cardlist.Channel
import app.mvp.base.BasePresenter
import app.search.SearchRepository
import app.mvp.contract.SearchModel
import app.mvp.contract.SearchResultView
import app.util.ViewUtils.getString
import base.support.ext.util.CoroutineUtils
import app.util.showLoading

class SearchInsideSuperTopicPresent(private val mSearchDataSource: SearchRepository) :
    BasePresenter<SearchResultView>(),
    SearchModel {

    override fun start() {}

    /**
     * Requests page 1 with 20 items. Any Exception from the request or from unwrapping the
     * response falls back to buildDefaultChannels, so callers get a list instead of that
     * exception.
     */
    private suspend fun buildSearchResult(searchWord: String, extJson: String): List<Channel> {
        return try {
            val bean = mSearchDataSource.fetchContainerCardsExt(
                "100303type=532&q=${searchWord}&t=0",
                extJson,
                1,
                20
            )
            // A null pageInfo or cardListHeaders, or an empty header list, throws here and is
            // caught below, which yields the default channels.
            val list = bean.pageInfo!!.cardListHeaders!![0].channelList
            if (list.isNullOrEmpty()) {
                buildDefaultChannels(searchWord, extJson)
            } else {
                // Writes extJson onto each returned channel in place, so these channels carry the
                // same extParams as the fallback ones.
                for (item in list) {
                    item.extParams = extJson
                }
                list
            }
        } catch (e: Exception) {
            buildDefaultChannels(searchWord, extJson)
        }
    }

    // Fallback channels used when the server returns none
    private fun buildDefaultChannels(searchWord: String, extJson: String): List<Channel> {
        // All three reuse the main request's query; the second and third add a sort parameter, and
        // the first two share the first argument "hot".
        return listOf(
            Channel(
                "hot",
                "100303type=532&q=${searchWord}&t=0",
                title = getString(R.string.text_default_sort),
                extParams = extJson
            ),
            Channel(
                "hot",
                "100303type=532&q=${searchWord}&t=0&sort=user",
                title = getString(R.string.text_user_sort),
                extParams = extJson
            ),
            Channel(
                "time",
                "100303type=532&q=${searchWord}&t=0&sort=time",
                title = getString(R.string.text_time_sort),
                extParams = extJson
            )
        )
    }

    private fun buildSuggestList(keyword: CharSequence): List<SearchSuggestEntity> {
        // Marks each cached entry as cached before wrapping it for the view.
        return mSearchDataSource.getCachedSuggestions(1L, keyword.toString()).map {
            it.isCached = true
            SearchSuggestEntity(1, it)
        }.toMutableList()
    }

    override suspend fun saveSearchHistory(keyword: CharSequence) {
        try {
            // Only reads the cached suggestions for the keyword and shows them; no history is
            // written here.
            mRootView?.showSearchSuggestions(buildSuggestList(keyword))
        } catch (e: Exception) {
            mRootView?.showError()
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    override fun clearSearchHistory() {
        mSearchDataSource.clearCachedSuggestions(1L)
    }

    override suspend fun fetchSearchSuggestions(isLoadMore: Boolean, keyword: String, extJson: String) {
        if (isLoadMore) {
            // The loading indicator is shown only for load-more calls.
            mRootView?.showLoading()
        }
        try {
            // Saving comes first; if it throws, no channels are shown and the view gets showError
            // instead.
            mSearchDataSource.saveSuggestion(1L, keyword)
            mRootView?.showChannels(buildSearchResult(keyword, extJson))
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            mRootView?.showError()
        }
    }

    override fun isSearchKeywordValid(keyword: String): Boolean {
        // Returns whatever removeSuggestion reports for the keyword under key 1L, so each call
        // also removes that cached suggestion.
        return mSearchDataSource.removeSuggestion(1L, keyword)
    }
}
