package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Must stay Serializable; new field types must be serializable as well.
 */
data class VoteItem(
    var id: String = "",
    var content: String = "",
    var selected: Int = 0,
    var pic: String = "",
    @SerializedName("part_ratio")
    var partRatio: Float = 0f,
    @SerializedName("part_num")
    var partNum: String = ""
) : Serializable {

    /** selected under the name the vote builder uses: 1 for the option this account chose. */
    val checked: Int get() = selected
}
