/*
 * A Gson-mapped description of a video stream: its duration, format and size, plus up to three
 * URLs, the 720p and hd ones read from their own JSON keys.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class VideoStream(
        var duration: String? = null,
        @SerializedName("720p_url")
        var url720p: String? = null,
        var format: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        @SerializedName("hd_url")
        var urlHd: String? = null,
        var url: String? = null
)
