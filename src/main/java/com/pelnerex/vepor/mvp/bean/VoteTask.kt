package com.pelnerex.vepor.mvp.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelable, but resultVoteObj is Serializable, so Parcelize writes it as a serialized object.
 */
@Parcelize
data class VoteTask(
    val voteObjectId: String,
    var voteItemId: String,
    val selectedPosition: Int,
    val voteType: Int,
    var resultVoteObj: VoteObject? = null
) : Parcelable
