package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.SearchSuggestCard

import app.recycler.expand.a

class SearchSuggestEntity(private val type: Int, val suggestCard: SearchSuggestCard) : a {

    /**
     * Returns the type fixed at construction, e.g. USER_SUGGEST gives 2.
     */
    override fun a() = type

    companion object {
        const val SIMPLE_SUGGEST = 1
        const val USER_SUGGEST = 2
    }
}
