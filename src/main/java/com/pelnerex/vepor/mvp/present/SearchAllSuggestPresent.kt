/*
 * Builds search suggestions for a SearchSuggestView from cached entries or from a fetched
 * suggestion page. saveSearchKeyword calls getSearchSuggestEntities and shows either the list or
 * an empty state. An empty query reads the cache; any other query fetches a page body, cuts it
 * down to a JSON array and parses that with Gson.
 */
package com.pelnerex.vepor.mvp.present

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.ResSearchSuggest
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity
import app.mvp.base.BasePresenter
import app.mvp.contract.SearchSuggestModel
import app.mvp.contract.SearchSuggestView
import app.search.SearchRepository
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.util.ArrayList
import app.util.showLoading
import app.util.showEmptyState

class SearchAllSuggestPresent(private val mSearchDataSource: SearchRepository) : BasePresenter<SearchSuggestView>(), SearchSuggestModel {
    override fun start() {
    }

    /**
     * The result is the Boolean that removeSuggestion returns for this keyword, with 0 as the
     * first argument.
     */
    override fun isKeywordValid(keyword: String): Boolean {
        return mSearchDataSource.removeSuggestion(0, keyword)
    }

    override fun showSearchHistoryCleared() {
        mSearchDataSource.clearCachedSuggestions(0)
    }

    private suspend fun getSearchSuggestEntities(charSequence: CharSequence): List<SearchSuggestEntity> {
        val arrayList: ArrayList<SearchSuggestEntity>
        if (charSequence.toString() == "") {
            //没有搜索词数据
            val cachedSuggestions = mSearchDataSource.getCachedSuggestions(0L, charSequence.toString())

            // Cached entries are marked isCached and are all wrapped with entity type 1.
            arrayList = ArrayList(cachedSuggestions.size)
            cachedSuggestions.forEach { searchSuggestCard ->
                searchSuggestCard.isCached = true
                arrayList.add(SearchSuggestEntity(1, searchSuggestCard))
            }
            return arrayList.toList()
        } else {//搜索词返回的数据
            // The fetch runs on the caller's context; reading and parsing the body move to
            // Dispatchers.Default.
            val dataBody: ResponseBody = mSearchDataSource.fetchSearchPage(charSequence.toString())
            return withContext(Dispatchers.Default) {
                val arrayList = arrayListOf<SearchSuggestEntity>()
                try {
                    val body = dataBody.string().trim()
                    // The first and last characters are dropped, then the greedy pattern takes,
                    // within a line, the text from the first '[' to the last ']'. For a body
                    // ([a,b]) the match is [a,b].
                    val matches = Regex("\\[(.+)]").findAll(body.substring(1, body.length - 1)).toList()
                    val arrayList2 = arrayListOf<String>()
                    for (match in matches) {
                        arrayList2.addAll(match.groupValues)
                    }
                    // groupValues lists the whole match first, so index 0 is the bracketed array.
                    // With no match this index throws, and the catch leaves the list empty.
                    val items = Gson().fromJson<List<ResSearchSuggest>>(arrayList2[0], object : TypeToken<List<ResSearchSuggest>>() {
                    }.type)
                    if (items.isNotEmpty()) {
                        for (resSearchSuggest in items) {
                            // Items without a card are skipped. A card of type 30 gets entity type
                            // 2, and every other card gets type 1.
                            val searchSuggestCard = resSearchSuggest.card ?: continue
                            if (searchSuggestCard.cardType != null && searchSuggestCard.cardType == 30) {
                                arrayList.add(SearchSuggestEntity(2, searchSuggestCard))
                            } else {
                                arrayList.add(SearchSuggestEntity(1, searchSuggestCard))
                            }
                        }
                    }
                } catch (e: Exception) {
                    CoroutineUtils.logError(e)
                    XLog.w(e.stackTrace)
                }
                arrayList
            }
        }
    }

    override suspend fun saveSearchKeyword(charSequence: CharSequence, showLoadingStatus: Boolean) {
        try {
            if (!showLoadingStatus) {
                view?.showLoading()
            }

            val searchSuggestEntities = getSearchSuggestEntities(charSequence)
            // An empty list, from an empty cache or a failed parse, shows the empty state instead.
            if (searchSuggestEntities.isNotEmpty()) {
                view!!.showSearchSuggestions(searchSuggestEntities)
                view?.showEmpty()
            } else {
                view?.showEmptyState()
            }

        } catch (e: Exception) {
            view?.showError();
            e.printStackTrace();
            CoroutineUtils.logError(e);
        }
    }
}
