/*
 * Holds a source's name, scheme and type as Gson reads them; each may be null.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WeiboStarSource(
    val source: String? = null,
    @SerializedName("source_scheme")
    val sourceScheme: String? = null,
    @SerializedName("source_type")
    val sourceType: String? = null
) : Serializable
