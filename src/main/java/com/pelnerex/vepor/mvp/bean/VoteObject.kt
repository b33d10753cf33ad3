package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder

import io.objectbox.annotation.Entity

import java.io.Serializable

/**
 * Every field has a default, so Gson and ObjectBox get a no-arg constructor; JSON keys that are
 * absent keep these defaults. Snake_case keys map through SerializedName.
 */
@Entity
data class VoteObject(
    var rid: Long = 0L,
    val id: String = "",
    @SerializedName("target_url")
    val targetUrl: String = "",
    @SerializedName("user_nick")
    val userNick: String = "",
    @SerializedName("vote_type")
    val voteType: Int = 0,
    val state: Int = 0,
    @SerializedName("expire_date")
    val expireDate: Long = 0L,
    @SerializedName("part_info")
    var partInfo: Long = 0L,
    var parted: Int = 0,
    @SerializedName("vote_list")
    val voteList: List<VoteItem> = ArrayList(),
    val content: String = "",
    var voteProgress: Int = 0,
    @SerializedName("error_msg")
    val errorMsg: String? = null,
    var creator: SerializableSpannableStringBuilder? = null,
    var expireTime: String = ""
) : Serializable {

    /** The remaining-time text, the owner's name and "@name" span and the voters' count under the names the vote builder uses. */
    var remainTime: String
        get() = expireTime
        set(value) { expireTime = value }
    val ownerName: String get() = userNick
    var ownerSpan: SerializableSpannableStringBuilder?
        get() = creator
        set(value) { creator = value }
    val totalPartNum: Long get() = partInfo

    /** Share of the PK bar that the first option takes, in percent; set when the vote is built. */
    @Transient
    var pkPercent: Int = 0
}
