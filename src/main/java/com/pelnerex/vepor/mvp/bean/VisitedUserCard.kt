/*
 * Pairs a visited user with its visit time and list selection flags.
 */
package com.pelnerex.vepor.mvp.bean

data class VisitedUserCard(
    val user: User,
    var visitedAt: String,
    var isChecked: Boolean = false,
    var isInChooseMode: Boolean = false
)
