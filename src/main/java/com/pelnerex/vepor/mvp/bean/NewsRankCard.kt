/*
 * Read-only news card where pic and title are required and icon and desc may be null.
 */
package com.pelnerex.vepor.mvp.bean

data class NewsRankCard(
        val pic: String,
        val title: String,
        val icon: String?,
        val desc: String?
)
