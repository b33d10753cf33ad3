/*
 * Wraps the optional star source that Gson reads from the weibo_star_source_simple key.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WeiboExtendInfo(
    @SerializedName("weibo_star_source_simple")
    val weiboStarSource: WeiboStarSource? = null
) : Serializable
