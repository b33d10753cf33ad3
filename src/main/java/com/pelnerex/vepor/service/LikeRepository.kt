package com.pelnerex.vepor.service

import app.net.api.LikeApi
import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.mvp.bean.ResLikeStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment

/**
 * Likes of statuses and comments, sent by NetWorkService. The comment calls name the comment with
 * object_type "comment" and cid, and answer with a map of flags.
 */
class LikeRepository(private val likeApi: LikeApi) {

    private fun params(vararg pairs: Pair<String, String>): Map<String, String> =
        HashMap<String, String>().apply {
            RequestParamsBuilder.addCommonParams(this)
            putAll(pairs)
        }

    suspend fun likeStatus(status: Status): ResLikeStatus =
        likeApi.setLike(params("id" to status.id.toString(), "attitude" to "heart"))

    suspend fun cancelLikeStatus(status: Status): Map<String, Boolean> =
        likeApi.cancelLike(params("id" to status.id.toString()))

    suspend fun likeComment(comment: StatusComment): Map<String, Boolean> =
        likeApi.updateLike(params("id" to comment.statusId.toString(), "cid" to comment.id.toString(), "object_type" to "comment"))

    suspend fun cancelLikeComment(comment: StatusComment): Map<String, Boolean> =
        likeApi.cancelLike(params("id" to comment.statusId.toString(), "cid" to comment.id.toString(), "object_type" to "comment"))
}
