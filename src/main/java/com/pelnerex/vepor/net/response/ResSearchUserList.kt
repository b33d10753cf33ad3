/*
 * User search result in which the JSON keys total_number and totaltime map to camel-case fields,
 * and users may be null.
 */
package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.User

data class ResSearchUserList (
    @SerializedName("total_number")
    val totalNumber:Int,
    @SerializedName("totaltime")
    private val totalTime:Long,
    val users:List<User>?
)
