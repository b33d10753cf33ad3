/*
 * Maps a collect-status reply; the untyped tags get Gson's generic maps, strings or numbers.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResCollectStatus(var status: ResStatus? = null,
                            var tags: List<Any>? = null,
                            @SerializedName("favorited_time") var favoriteTime: String? = null)
