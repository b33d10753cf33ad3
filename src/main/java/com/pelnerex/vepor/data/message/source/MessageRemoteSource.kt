/*
 * Sends direct messages through MessageApi, either as text alone or with an image that is first
 * uploaded through UploadApi. For an image, the path is resolved to a local file and hashed, and
 * initUpload returns a tag and token that every section upload reuses. A file of at most 1048576
 * bytes goes up as one section; a larger file is split and sent section by section. The fid
 * returned by the final section is then passed to sendTextMessage as the fids field. Any step that
 * fails throws a bare Exception, so no message is sent.
 */
package com.pelnerex.vepor.data.message.source

import android.content.Context
import android.net.Uri
import app.upload.UploadApi
import app.net.api.MessageApi
import app.util.UriUtils
import app.util2.CommonHelpers
import app.util.ViewUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.MD5
import com.pelnerex.vepor.net.response.message.DirectMessage
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

class MessageRemoteSource(
        private val mMessageAPI: MessageApi,
        private val mUploadDataSource: UploadApi
) {
    /** The DM API itself, for the requests MessageRepositoryImpl builds on its own. */
    val messageApi: MessageApi get() = mMessageAPI

    /**
     * A fresh map is built on each call, and the account fields are copied in by CommonHelpers.
     * fids is only added when picId is non-null, so a text-only message leaves it out.
     */
    suspend fun sendTextMessage(
            userId: String,
            screenName: String,
            text: String,
            picId: String?
    ) = mMessageAPI.createDirectMessage(
            HashMap<String, String>().apply {
                put("c", "weicoabroad")
                CommonHelpers.putAccountFieldsCopy(this, "s", "gsid", "aid")
                put("from", "1299295010")
                put("source", "YOUR_WEIBO_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
                put("uid", userId)
                put("screen_name", screenName)
                put("text", text)
                if (picId != null)
                    put("fids", picId)
            }
    )

    suspend fun sendImageMessage(
            context: Context?,
            uid: String,
            screenName: String,
            text: String,
            path: String
    ): DirectMessage {
        // File resolution uses the application context; the context parameter is only passed to
        // splitFile.
        val appContext = GlobalApp.getAppContext()
        val uri = Uri.parse(path)
        val filePath = UriUtils.getFilePath(appContext, uri)
        filePath ?: throw Exception()
        val file = File(filePath)
        // This whole-file hash is sent as totalMD5 for every section, and as sectionMD5 as well
        // when there is a single section.
        val fileMD5 = MD5.calculateMD5(File(filePath)) ?: throw Exception()
        val result = mUploadDataSource.initUpload(fileMD5, filePath, category = 1, uid = uid)
        //8192*128 ≈ 1M,小于1M直接上传
        //大于1M先分片
        if (file.length() <= 1048576) {//小文件直接上传
            val cache = mUploadDataSource.uploadSectionData(
                    total = 1, idx = 0, filesize = file.length(),
                    fileTag = result.getUrlTag(),
                    sectionMD5 = fileMD5, totalMD5 = fileMD5, filePath = filePath,
                    fileToken = result.getFileToken(), offset = 0L,
                    file = File(filePath).asRequestBody("application/octet-stream".toMediaType())
            )
            val fid = cache.getFid() ?: throw Exception()
            val message = sendTextMessage(uid, screenName, text, picId = fid.toString())
            return message
        } else {
            val files = ViewUtils.splitFile(file, context, 1048576L)
            files.forEachIndexed { index, file ->
                val sectionMD5 = MD5.calculateMD5(file)!!
                val body = file.asRequestBody("application/octet-stream".toMediaType())
                val cache = mUploadDataSource.uploadSectionData(
                        total = files.size, idx = index, filesize = file.length(),
                        fileTag = result.getUrlTag(),
                        sectionMD5 = sectionMD5, totalMD5 = fileMD5, filePath = filePath,
                        fileToken = result.getFileToken(), offset = 1048576L * index,
                        file = body
                )
                // Earlier sections only need a succ value; only the last section must carry a fid,
                // and the message is returned from inside the loop.
                if (index != files.size - 1) {
                    val succ = cache.getSucc() ?: throw Exception()
                } else {
                    if (cache.getFid() == null) throw Exception()
                    val messages = sendTextMessage(
                            uid,
                            screenName,
                            text,
                            picId = cache.getFid()!!.toString()
                    )
                    return messages
                }
            }
            // No sections were produced, so nothing was sent
            throw Exception()
        }
    }
}
