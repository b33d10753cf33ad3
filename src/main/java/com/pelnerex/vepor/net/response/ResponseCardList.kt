/*
 * Models a card list reply: paging info with a since id, a title, and cards that may hold album
 * pictures in three sizes and nest further cards.
 */
package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName

data class ResponseCardList(
    private val cardlistInfo: CardListInfo?,
    private val cards: MutableList<Card>?,
    private val title: String?
){
    data class CardListInfo(
        @SerializedName("since_id")
        private val sinceId: String?
    )

    /**
     * Recursive, because cardGroup holds Cards of this same type, so a group card can contain
     * child cards to any depth.
     */
    data class Card(
        @SerializedName("card_type")
        private val cardType: String?,
        private val title: String?,
        private val pics: MutableList<AlbumPic>?,
        @SerializedName("card_group")
        private val cardGroup: List<Card>?
    )

    data class AlbumPic(
        private val desc1: String?,
        @SerializedName("pic_small")
        private val picSmall: String?,
        @SerializedName("pic_middle")
        private val picMiddle: String?,
        @SerializedName("pic_big")
        private val picBig: String?,
        @SerializedName("pic_id")
        private val picId: String?
    ){
        /**
         * Replaces the generated toString with only desc1 and picId, and a null value prints as
         * null inside the quotes.
         */
        override fun toString(): String {
            return "AlbumPic(desc1='$desc1', picId='$picId')"
        }
    }
}
