/*
 * Serializable image entry, used as the values of PageInfo.picInfo. Its width and height are
 * nullable strings, while its display sizes are Ints.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Pic(
        var url: String = "",
        var width: String? = "",
        var height: String? = "",
        var displayWidth: Int = 0,
        var displayHeight: Int = 0,
        @SerializedName("cut_type") val cutType: Int? = null,
        val type: String? = null,
        var label: String = ""
) : Serializable
