/*
 * A Serializable long text body with its URL structs, read by Gson from url_struct.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LongText (
        var content : String?,
        @SerializedName("url_struct")
        var urlStructList: List<UrlStruct>?
) : Serializable
