/*
 * Gson maps a token response: a nullable access token plus two Long values.
 */
package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName

data class ResponseOauth(
    @SerializedName("access_token")
    val accessToken: String?,
    val expires: Long,
    @SerializedName("issued_at")
    val issuedAt: Long
)
