/*
 * Plain data holder for one rank card, where only the icon may be null.
 */
package com.pelnerex.vepor.mvp.bean

data class CommonRankCard(
    val title: String,
    val number: String,
    val keyword: String,
    val icon: String?,
    val pic: String,
)
