/*
 * Maps a JSON batch of users and its total_number count.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResBatchUserList(var users: List<User>? = null, @SerializedName("total_number") var totalNumber: Int = 0)
