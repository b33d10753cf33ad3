package com.pelnerex.vepor.mvp.bean

/**
 * 搜索建议
 */
data class ResSearchSuggest(
    val card: SearchSuggestCard? = null
)
