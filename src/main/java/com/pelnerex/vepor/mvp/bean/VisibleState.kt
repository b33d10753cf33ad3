package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Must stay Serializable; every field type added has to be serializable too.
 */
data class VisibleState(
        var type: Int = 0,
        @SerializedName("list_id")
        var listId: Int = 0,
        @SerializedName("list_idstr")
        var listIdStr: String = ""
) : Serializable {
    /** The visibility as a status's share scope: the same value as [type]. */
    val scope: Int get() = type
}
