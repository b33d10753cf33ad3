/*
 * Decodes the reply to an upload, with a success flag, file id, picture ids and picture links at
 * thumbnail, bmiddle and original size.
 */
package com.pelnerex.vepor.net.response.message

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and stay null when their key is absent.
 */
data class ResUploadSection(
    val succ: Boolean?,
    val fid: Long?,
    @SerializedName("thumbnail_pic")
    val thumbnailPic: String?,
    @SerializedName("picids")
    val picIds: List<String>?,
    @SerializedName("pic_id")
    val picId: String?,
    @SerializedName("bmiddle_pic")
    val bmiddlePic: String?,
    @SerializedName("original_pic")
    val originalPic: String?,
)
