/*
 * Holds a Gson-parsed page of favorites with its total count from total_number.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResFavorites(
    var favorites: List<Favorite>? = null,
    @SerializedName("total_number")
    var totalNumber: Long = 0
)
