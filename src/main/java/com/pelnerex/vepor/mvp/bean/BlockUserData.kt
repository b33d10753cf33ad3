/*
 * Gson target for one blocked-user entry, mapping JSON keys like title_text and imgurl onto
 * nullable fields.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class BlockUserData(
    @SerializedName("title_text") var userName: String?,
    @SerializedName("imgurl") var userAvatar: String?,
    @SerializedName("subtitle_text") var desc: String?,
    @SerializedName("shielding_data") var shieldingData: Map<String, String>?,
    @SerializedName("itemid") var itemId: String?
)
