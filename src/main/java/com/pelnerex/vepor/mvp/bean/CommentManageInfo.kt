/*
 * Comment permission and approval types read from JSON by Gson, defaulting to -1 and 0, and
 * Java-serializable.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CommentManageInfo(
    @SerializedName("comment_permission_type")
    val commentPermissionType: Int = -1,
    @SerializedName("approval_comment_type") val approvalCommentType: Int = 0
) : Serializable
