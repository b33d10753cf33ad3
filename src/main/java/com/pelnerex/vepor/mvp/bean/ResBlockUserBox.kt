/*
 * Maps a typed box whose JSON "data" key becomes blockUserData.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResBlockUserBox(var type: Long = 0L,
                           @SerializedName("data") var blockUserData: BlockUserData? = null)
