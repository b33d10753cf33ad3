package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b
import java.io.Serializable

/**
 * Java serialization needs every non-transient value here, Pic and the List included, to be
 * serializable. calculateSize is skipped, so it comes back null after deserializing. Data-class
 * equality compares that array by reference.
 */
data class PicInfo constructor(val thumbnail: Pic? = null,
                               var bmiddle: Pic? = null,
                               var large: Pic? = null,
                               var original: Pic? = null,
                               var largest: Pic? = null,
                               @b("object_id") val objectId: String? = null,
                               @b("pic_id") val picId: String? = null,
                               @b("photo_tag") val photoTag: Int? = null,
                               val type: String? = null,
                               @b("pic_status") val picStatus: Int? = null,
                               var suitable: Pic = Pic(),
                               var displayWidth: Int = 0,
                               var displayHeight: Int = 0,
                               var picLabel: String = "",
                               var moreCount: Int = 0,
                               var picUrls: List<String>? = null,
                               @Transient var calculateSize: IntArray = IntArray(2)): Serializable
