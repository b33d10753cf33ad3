package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.SearchSuggestCard

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchSuggestEntity(private val type: Int, val suggestCard: SearchSuggestCard) : MultiItemEntity {

    /**
     * Returns the type fixed at construction, e.g. USER_SUGGEST gives 2.
     */
    override val itemType: Int get() = type

    /** The entry's kind under the name the search screens read: SIMPLE_SUGGEST or USER_SUGGEST. */
    val level: Int get() = type

    companion object {
        const val SIMPLE_SUGGEST = 1
        const val USER_SUGGEST = 2
    }
}
