/*
 * Top-level card list response holding the list info, cards and page info, each possibly absent.
 */
package com.pelnerex.vepor.net.response.cardlist

import com.google.gson.annotations.SerializedName

data class ResCardList(
    @SerializedName("cardlistInfo")
    var cardListInfo: CardListInfo?,

    var cards: List<Card>?,

    var pageInfo: CardPageInfo?
)
