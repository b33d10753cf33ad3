/*
 * Describes a link as a status carries it: the title, the short, long and original forms, the
 * type, the target page and the object type, plus images in picInfos keyed by string. Gson fills
 * it from snake_case keys. Serializable lets it travel in Bundles or Intents, but only if each
 * PicInfo in the map is serializable as well.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UrlStruct(
        @SerializedName("url_title") var urlTitle: String? = null,
        @SerializedName("url_type_pic") val urlTypePic: String? = null,
        @SerializedName("ori_url") val oriUrl: String? = null,
        @SerializedName("page_id") val pageId: String? = null,
        @SerializedName("short_url") val shortUrl: String? = null,
        @SerializedName("long_url") val longUrl: String? = null,
        @SerializedName("pic_infos") var picInfos: Map<String, PicInfo>? = null,
        @SerializedName("url_type") val urlType: String? = null,
        private val result: Boolean? = null,
        @SerializedName("storage_type") private val storageType: String? = null,
        private val hide: String? = null,
        @SerializedName("object_type") val objectType: String? = null,
        @SerializedName("need_save_obj") private val needSaveObj: String? = null
) : Serializable {

}
