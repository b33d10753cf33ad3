/*
 * Holds one picture's size variants and server metadata, parsed from JSON with the Gson names
 * below, and Serializable so it can be written with Java serialization.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep
 * these values; calculateSize is transient, so Java serialization and Gson's default settings skip
 * it.
 */
data class PicInfo constructor(var thumbnail: Pic? = null,
                               var bmiddle: Pic? = null,
                               var large: Pic? = null,
                               var original: Pic? = null,
                               var largest: Pic? = null,
                               @SerializedName("object_id") val objectId: String? = null,
                               @SerializedName("pic_id") val picId: String? = null,
                               @SerializedName("photo_tag") val photoTag: Int? = null,
                               val type: String? = null,
                               @SerializedName("pic_status") val picStatus: Int? = null,
                               var suitable: Pic = Pic(),
                               var displayWidth: Int = 0,
                               var displayHeight: Int = 0,
                               var picLabel: String = "",
                               var moreCount: Int = 0,
                               var picUrls: List<String>? = null,
                               @Transient var calculateSize: IntArray = IntArray(2)): Serializable
