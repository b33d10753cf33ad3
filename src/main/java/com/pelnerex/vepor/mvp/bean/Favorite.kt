/*
 * Gson model of a favorited status, its tags and favorite time, each field nullable.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class Favorite(
    var status: ResStatus? = null,
    var tags: List<String>? = null,
    @SerializedName("favorited_time")
    var favoriteTime: String? = null
)
