// The upload calls in the argument names MessageRemoteSource passes, and the readers of their results.
package com.pelnerex.vepor.data.message.source

import app.upload.UploadApi
import com.pelnerex.vepor.net.response.ResUploadInit
import com.pelnerex.vepor.net.response.message.ResUploadSection
import okhttp3.RequestBody

/** Starts an upload of the file at [path] whose MD5 is [md5], for [uid] as recipient. */
internal suspend fun UploadApi.initUpload(md5: String, path: String, category: Int, uid: String): ResUploadInit =
        initUpload(md5, path, category, uid)

/**
 * Sends section [idx] of [total]: [filesize] bytes starting at [offset] of the file at [filePath],
 * under the tag and token that initUpload gave.
 */
internal suspend fun UploadApi.uploadSectionData(
        total: Int,
        idx: Int,
        filesize: Long,
        fileTag: Int,
        sectionMD5: String,
        totalMD5: String,
        filePath: String,
        fileToken: String,
        offset: Long,
        file: RequestBody
): ResUploadSection =
        uploadSectionData(total, idx, filesize, fileTag, sectionMD5, totalMD5, filePath, fileToken, offset, file)

/**
 * The value uploadSectionData takes as fileTag, read straight from the init response with no
 * check.
 */
internal fun ResUploadInit.getUrlTag(): Int = urlTag

/** An upload cannot go on without a file token, so a missing one throws. */
internal fun ResUploadInit.getFileToken(): String = fileToken ?: throw Exception()

/**
 * Kept nullable as the response gives it; unlike getFileToken nothing throws here, so the caller
 * must handle a missing fid itself.
 */
internal fun ResUploadSection.getFid(): Long? = fid

/**
 * Also left nullable, so a caller has to treat null apart from false rather than get a default
 * from this reader.
 */
internal fun ResUploadSection.getSucc(): Boolean? = succ
