/*
 * Gson model pairing a liked status with its id and creation time; every field is private.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResLikeStatus(
    private var id: Long = 0,
    private var idStr: String? = null,
    @SerializedName("created_at")
    private var createdAt: String? = null,
    private var status: ResStatus? = null
)
