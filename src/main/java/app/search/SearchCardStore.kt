package app.search

import com.pelnerex.vepor.mvp.bean.SearchSuggestCard

import r0.a.c

/**
 * searchCardBox is public; SearchRepositoryImpl uses it directly.
 */
class SearchCardStore(
    val searchCardBox: c<SearchSuggestCard>,
)
