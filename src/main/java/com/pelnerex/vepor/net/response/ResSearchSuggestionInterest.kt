/*
 * Search suggestion reply with a status code, an optional message and a nullable list of interest
 * cards.
 */
package com.pelnerex.vepor.net.response

import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard

data class ResSearchSuggestionInterest(
    private val code: Int,
    val message: String?,
    val data: MutableList<SuggestionInterestCard>?
)
