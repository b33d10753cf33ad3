/*
 * Fetches interest suggestions for a typed key and labels each card by its category. reportUser
 * shows loading, calls getSearchSuggestionList and hands the result to the view. Anything thrown,
 * including the plain Exception for a bad response, hides loading and is logged.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard
import app.util.ViewUtils
import app.mvp.base.BasePresenter
import app.mvp.contract.ReportPresenter
import app.mvp.contract.SuggestionView
import app.search.SearchRepository
import app.util.showLoading
import base.support.ext.util.CoroutineUtils

class SearchSuggestionTopicPresent(
        private val mSearchDataSource: SearchRepository
) : BasePresenter<SuggestionView>(), ReportPresenter {

    override fun start() {
    }

    override suspend fun reportUser(content: String) {
        try {
            view?.showLoading()
            view?.showSuggestions(getSearchSuggestionList(content))
        } catch (e: Exception) {
            view?.hideLoading()
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Gives a result only when the message is "success" and the first data entry has a non-null
     * card list; every other case ends in the throw. The cards are updated in place and the same
     * list is returned, flagged as non-empty when it has items.
     */
    suspend fun getSearchSuggestionList(key: String): CommonEntities<SuggestionInterestCard> {
        val data = mSearchDataSource.fetchSearchInterest(key)
        if (data.message == "success") {
            data.data?.get(0)?.data?.let { cardList ->
                for (item in cardList) {
                    // Six known category names map to string resources, and any other category
                    // gets an empty string.
                    item.titleIcon = when (item.categoryName) {
                        "超话" -> ViewUtils.getString(R.string.suggest_super_word)
                        "图书" -> ViewUtils.getString(R.string.suggest_book)
                        "音乐" -> ViewUtils.getString(R.string.suggest_music)
                        "电影" -> ViewUtils.getString(R.string.suggest_movie)
                        "地点" -> ViewUtils.getString(R.string.suggest_location)
                        "股票" -> ViewUtils.getString(R.string.suggest_stock)
                        else -> ""
                    }
                }
                return CommonEntities(cardList.isNotEmpty(), cardList)
            }
        }
        throw Exception()
    }

}
