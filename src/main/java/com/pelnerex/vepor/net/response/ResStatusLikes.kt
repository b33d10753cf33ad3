/*
 * Users who liked a status, with the total count read from the total_number key.
 */
package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.User

data class ResStatusLikes(
    val users:MutableList<User>,
    @SerializedName("total_number")
    private val totalNumber: Int
)
