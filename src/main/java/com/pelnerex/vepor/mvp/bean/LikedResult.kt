/*
 * A Gson-mapped page of attitudes. SerializedName binds the snake_case cursor and total keys, and
 * attitudes is nullable.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class LikedResult(
        var attitudes: List<ResAttitude>?,
        @SerializedName("next_cursor")
        var nextCursor: Long,
        @SerializedName("previous_cursor")
        var previousCursor: Long,
        @SerializedName("total_number")
        var totalNumber: Long
)
