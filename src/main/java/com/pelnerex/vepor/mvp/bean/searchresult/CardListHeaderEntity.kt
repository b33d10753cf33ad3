package com.pelnerex.vepor.mvp.bean.searchresult

/**
 * Header of a search result page (a topic's or a person's head card): portrait, title, the count
 * line and the host line, with the tag text and its colours.
 */
data class CardListHeaderEntity(
        val width: Int,
        val height: Int,
        val image: String,
        val title: String,
        val closeDesc: String,
        val hostDesc: String,
        val tagText: String,
        val tagTextColor: String,
        val tagColor: String
)
