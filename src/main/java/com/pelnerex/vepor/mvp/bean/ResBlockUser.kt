/*
 * Maps a block-user JSON reply: a result flag, two state flags, an optional box and an optional
 * card.
 */
package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.net.response.cardlist.Card
import com.google.gson.annotations.SerializedName

data class ResBlockUser(var result: Boolean = false,
                        @SerializedName("is_new") var isNew: Boolean = false,
                        @SerializedName("is_delete") var isDelete: Boolean = false,
                        var box: ResBlockUserBox? = null,
                        var card: Card? = null)
