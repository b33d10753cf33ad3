/*
 * Gson model of a group list; only groups is public, while total_number and feed_default stay
 * private.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResGroupItems(
    @SerializedName("total_number")
    private var totalNumber: String? = null,
    @SerializedName("feed_default")
    private var feedDefault: String? = null,
    var groups: List<GroupItem>? = null
)
