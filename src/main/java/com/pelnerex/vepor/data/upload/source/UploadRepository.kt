/*
 * Uploads local files by building form-parameter maps and passing them to UploadApi. initUpload
 * and uploadSectionData each cover one step of a chunked upload: the first opens a session, the
 * second sends one section of the file. getUploadInitInfo returns the UploadInitInfo whose image
 * initUrl uploadSectionWithAccount needs. uploadSectionWithAccount runs a whole upload on its own:
 * it hashes the file, prepares the upload, then sends the file in one request or in chunks, in
 * order. Several fixed client fields recur in every map, and file name and length are always read
 * from the given path.
 */
package com.pelnerex.vepor.data.upload.source

import android.content.Context
import app.core.base.data.upload.source.UploadDataSource
import app.network.converter.RequestParamsBuilder
import app.net.api.UploadApi
import app.util.ViewUtils
import app.util2.CommonHelpers
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.MD5
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.net.response.ResUploadInit
import com.pelnerex.vepor.net.response.UploadInitInfo
import com.pelnerex.vepor.net.response.message.ResUploadSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Implementation of the remote data source.
 */
class UploadRepository (
    private val mUploadAPI: UploadApi
) : UploadDataSource {

    /**
     * Describes the whole file to the server: its name, its byte length and the caller's md5 under
     * check and raw_md5. No chunk data is sent here.
     */
    override suspend fun initUpload(
        md5: String,
        path: String,
        uploadType: Int,
        userId: String
    ): ResUploadInit {
        val map = HashMap<String, String>()
        val file = File(path)
        map["c"] = "weicoabroad"
        CommonHelpers.putAccountFields(map, "s", "gsid", "aid")
        map["from"] = "1299295010"
        map["source"] = "YOUR_APP_SOURCE"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
        map["status"] = "wifi"
        // Both non-null assertions throw NullPointerException when there is no current account or
        // it has no uid.
        map["uid"] = GlobalApp.getCurrentAccount()!!.uid!!
        map["type"] = "dm_attachment_pic"
        map["check"] = md5
        map["name"] = file.name
        map["length"] = file.length().toString()
        // The JSON is built by string interpolation with both values unquoted, so uploadType 1 and
        // userId "123" produce {"uploadType":1,"recipientId":123}.
        map["extprops"] = "{\"uploadType\":$uploadType,\"recipientId\":$userId}"
        map["mediaprops"] =
            "{\"ori\":0,\"print_mark\":0,\"createtype\":\"localfile\",\"raw_md5\":\"$md5\",\"duration\":0,\"width\":0,\"height\":0}"

        return mUploadAPI.initUpload(map)
    }

    /**
     * Sends one chunk body. minWorkChunkSize goes out as urltag. The filelength and filecheck
     * fields describe the whole file at path, while chunksize and sectioncheck describe this
     * chunk.
     */
    override suspend fun uploadSectionData(
        chunkCount: Int,
        chunkIndex: Int,
        chunkSize: Long,
        minWorkChunkSize: Int,
        chunkMd5: String,
        md5: String,
        path: String,
        fileToken: String,
        startLoc: Long,
        fileBody: RequestBody
    ): ResUploadSection {
        val map = HashMap<String, String>()
        val file = File(path)
        map["c"] = "weicoabroad"
        CommonHelpers.putAccountFields(map, "s", "gsid", "aid")
        map["from"] = "1299295010"
        map["source"] = "YOUR_APP_SOURCE"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
        map["chunkcount"] = chunkCount.toString()
        map["chunkindex"] = chunkIndex.toString()
        map["chunksize"] = chunkSize.toString()
        map["urltag"] = minWorkChunkSize.toString()
        map["sectioncheck"] = chunkMd5
        map["startloc"] = startLoc.toString()
        map["filetoken"] = fileToken
        map["filelength"] = file.length().toString()
        map["filecheck"] = md5
        map["status"] = "wifi"
        map["type"] = "dm_attachment_pic"
        map["file_source"] = "9"
        map["mediaprops"] = "{\"ori\":\"1\",\"print_mark\":\"1\"}"
        return mUploadAPI.uploadSection(map, fileBody)
    }

    /**
     * Starts from a map created by newPairMap, adds the shared client fields and module and size
     * values, then calls getMultiDiscovery.
     */
    override suspend fun getUploadInitInfo(): UploadInitInfo {
        val map = CommonHelpers.newPairMap("c", "weicoabroad")
        CommonHelpers.putAccountFields(map, "s", "gsid", "aid")
        map["from"] = "1299295010"
        map["source"] = "YOUR_APP_SOURCE"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
        map["status"] = "wifi"
        map["moduleID"] = "composer"
        map["size"] = "11111"
        return mUploadAPI.getMultiDiscovery(map)
    }

    /**
     * Hashes the file, prepares the upload at initUrl, then uploads in one request or several
     * chunks. It returns the response carrying the picture id and throws a plain Exception on any
     * missing value.
     */
    override suspend fun uploadSectionWithAccount(
        context: Context,
        account: Account,
        uploadInitInfo: UploadInitInfo,
        filePath: String
    ): ResUploadSection {
        val file = File(filePath)
        // Hashing reads the whole file, so it runs on the IO dispatcher. A null hash becomes an
        // Exception.
        val md5 = withContext(Dispatchers.IO) {
            MD5.calculateMD5(File(filePath)) ?: throw Exception()
        }

        // An imageWatermark setting of 4 selects the short mediaprops. Any other value is sent as
        // markpos, along with the account's screen name as nick.
        val mediaProps: String
        // Throws NullPointerException if the init info has no image section.
        val initUrl = uploadInitInfo.image!!.initUrl
        val params = HashMap<String, String>()

        // 创建 mediaprops
        mediaProps = if (GlobalApp.getAppSetting()!!.imageWatermark == 4) {
            // 无水印
            "{\"ori\":\"0\"}"
        } else {
            "{\"raw_md5\":\"$md5\",\"createtype\":\"localfile\",\"ori\":\"0\",\"print_mark\":\"1\"," +
                    "\"watermark\":{\"logo\":1,\"version\":1,\"markpos\":" + GlobalApp.getAppSetting()!!
                .imageWatermark + ",\"nick\":\"@" + account.screenName +
                    "\",\"url\":\"\"}" + "}"
        }

        //create parameters
        params["c"] = "weicoabroad" // TODO 各种分流 client ？
        // Credentials come straight from the given account, not from putAccountFields, and a null
        // sValue or gsid throws.
        params["s"] = account.sValue!!
        params["gsid"] = account.gsid!!
        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_SOURCE"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"    // TODO  为何是这个 wm
        params["status"] = "wifi"
        params["type"] = "pic"        // TODO  type & check ?
        params["check"] = md5
        params["name"] = file.name
        params["length"] = file.length().toString()
        params["mediaprops"] = mediaProps

        // The prepare response supplies the chunk length, uploadUrl, urlTag and fileToken that
        // every later request reuses.
        val prepareUpload = mUploadAPI.prepareUpload(initUrl, params)
        // The returned length is scaled by 1024, so a length of 512 gives 524288 bytes. A null
        // length throws.
        val chunkSize = ((prepareUpload.length ?: throw Exception()) * 1024).toLong()

        //if file size is not larger than the chunk size then just upload it
        if (file.length() <= chunkSize) {
            // For a file no larger than one chunk, the params describe a single section: count 1,
            // index 0, start 0, with the whole-file md5 as the section check.
            val uploadUrl = prepareUpload.uploadUrl
            val uploadParams = RequestParamsBuilder.buildUploadParams(
                1,
                0,
                file.length(),
                prepareUpload.urlTag,
                md5, prepareUpload.fileToken, 0L, "0"
            )
            //get body
            val body: RequestBody = File(filePath).asRequestBody("application/octet-stream".toMediaType())
            val uploadSectionResponseRx = mUploadAPI.uploadSectionToUrl(uploadUrl, uploadParams, body)
            // as for the last chunk of a big file, an answer without a pic id stops the upload
            if (uploadSectionResponseRx.picId == null) throw Exception()
            // A single-section upload is also the last section, so it succeeds only when picId is
            // present.
            return uploadSectionResponseRx
        }

        // big file, split file to chunks
        val chunks = ViewUtils.splitIntoChunks(file, context, chunkSize)

        //Calculate the total number of chunks
        val chunkCount = chunks.size

        //upload the chunks one by one
        for ((uploadPosition, chunkFile) in chunks.withIndex()) {

            // Each chunk file gets its own md5, which is sent as the section check.
            val chunkMD5 = withContext(Dispatchers.IO) {
                MD5.calculateMD5(chunkFile) ?: throw Exception()
            }

            //Build parameters
            val uploadParams = RequestParamsBuilder.buildUploadParams(
                chunkCount,
                uploadPosition,
                chunkFile.length(),
                prepareUpload.urlTag,
                chunkMD5,
                prepareUpload.fileToken,
                chunkSize.toLong() * uploadPosition,
                "0"
            )

            //get body
            val body: RequestBody = chunkFile.asRequestBody("application/octet-stream".toMediaType())
            // Chunks are sent sequentially. The start location is chunkSize times the index, so
            // with 524288-byte chunks, index 2 starts at 1048576.
            val uploadSectionResponseRx = mUploadAPI.uploadSectionToUrl(prepareUpload.uploadUrl, uploadParams, body)

            // Intermediate chunks must return succ, and the final chunk must return picId. Only
            // the final response is returned.
            if (uploadPosition != chunkCount - 1) {
                // if not last, check is it's okay
                if (uploadSectionResponseRx.succ == null) {
                    throw Exception()
                }
            } else {
                // if last, check is there's pic id
                if (uploadSectionResponseRx.picId == null) {
                    throw Exception()
                }
                return uploadSectionResponseRx
            }
        }
        // Reached only when splitIntoChunks yields no chunks.
        throw Exception()
    }
}
