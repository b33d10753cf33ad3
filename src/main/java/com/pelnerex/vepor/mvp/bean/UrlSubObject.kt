/*
 * Identifies the object a link resolves to. toUrlStruct reads objectId and objectType, and
 * objectDetail, typed Any?, gets Gson's untyped map or list.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class UrlSubObject(
        @SerializedName("object_id") var objectId: String? = null,
        @SerializedName("containerid") var containerId: String? = null,
        @SerializedName("object_type") var objectType: String? = null,
        private var timestamp: Long = 0,
        private var uuid: Long = 0,
        @SerializedName("object") var objectDetail: Any? = null
)
