/*
 * Posts comments to the server, either on a status or as a reply to another comment. Each comment
 * can carry one image. Without an image the text goes straight to the API. With one, the code
 * fetches upload init info, resolves the image Uri to a file path, uploads the file for the
 * account, and passes the returned picture id into the request params.
 */
package com.pelnerex.vepor.data.comment.source

import android.content.Context
import android.net.Uri
import app.upload.UploadApi
import app.network.converter.RequestParamsBuilder
import app.net.api.CommentApi
import app.util.UriUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ResStatusComment

class CommentRemoteSource(val mCommentAPI: CommentApi, val mUploadDataSource: UploadApi) {

    /**
     * 向某条时间线下 发布一条评论
     */
    suspend fun sendStatusComment(context: Context, currentAccount: Account, statusId: Long, mdText: String, imagePath: String, withPrivateProtect: Boolean): ResStatusComment {
        // An empty path means no attachment, and null is passed as the picture id.
        if (imagePath == "") {
            return mCommentAPI.createComment(
                    RequestParamsBuilder.buildCommentParams(currentAccount, statusId, mdText, null, withPrivateProtect)
            )
        } else {
            val uploadInit = mUploadDataSource.getUploadInitInfo()
            // This throws a bare Exception when the init info has no image section, before any
            // upload happens.
            uploadInit.image ?: throw Exception()
            // The path is resolved with the application context, not the passed context. If it
            // can't be resolved, !! throws a NullPointerException.
            val filePathUri = UriUtils.getFilePath(GlobalApp.appContext, Uri.parse(imagePath))!!
            val pic = mUploadDataSource.uploadSectionWithAccount(context, currentAccount, uploadInit, filePathUri)
            // An upload result without a picId throws, so the comment is never sent without its
            // image.
            val picId = pic.picId ?: throw Exception()
            return mCommentAPI.createComment(
                    RequestParamsBuilder.buildCommentParams(currentAccount, statusId, mdText, picId, withPrivateProtect)
            )
        }
    }

    /**
     * 向某条评论下 发布一条评论
     */
    suspend fun sendReplyComment(context: Context, account: Account, statusId: Long, commentId: Long, mdText: String, imagePath: String, withPrivateProtect: Boolean): ResStatusComment {
        if (imagePath == "") {
            return mCommentAPI.replyComment(
                    RequestParamsBuilder.buildReplyParams(account, statusId, commentId, mdText, null, withPrivateProtect)
            )
        } else {
            val uploadInit = mUploadDataSource.getUploadInitInfo()
            // The same checks as sendStatusComment apply, and each one throws before replyComment
            // is called.
            uploadInit.image ?: throw Exception()
            val filePathUri =
                    UriUtils.getFilePath(GlobalApp.appContext, Uri.parse(imagePath))!!
            val pic = mUploadDataSource.uploadSectionWithAccount(context, account, uploadInit, filePathUri)
            val picId = pic.picId ?: throw Exception()
            return mCommentAPI.replyComment(
                    RequestParamsBuilder.buildReplyParams(account, statusId, commentId, mdText, picId, withPrivateProtect)
            )
        }
    }
}
