/*
 * Holds the ObjectBox box of cached search suggestion cards used by SearchRepositoryImpl.
 */
package app.search

import com.pelnerex.vepor.mvp.bean.SearchSuggestCard

import io.objectbox.Box

class SearchCardStore(
    val searchCardBox: Box<SearchSuggestCard>,
)
