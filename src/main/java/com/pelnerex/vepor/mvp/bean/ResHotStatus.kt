/*
 * Gson model of a status page with since_id and max_id paging cursors; sinceId is private.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResHotStatus(
    @SerializedName("since_id")
    private var sinceId: Long = 0,
    @SerializedName("max_id")
    var maxId: Long = 0,
    var statuses: List<ResStatus>? = null
)
