/*
 * Builds request parameter maps and sends timeline, publish and repost calls through StatusApi,
 * uploading local pictures through UploadApi first when a status has images. For timelines,
 * extraFilterInfo picks the endpoint: a feature-type value goes to the friends timeline, and any
 * other value is sent as a list id to the group timeline. Publishing and reposting follow one
 * path. With no images, the call is sent without picture JSON. Otherwise one upload-init result is
 * fetched, each image is uploaded in turn inside forEach, and each returned picId is wrapped in a
 * JSON object and joined into an array for the request builder.
 */
package com.pelnerex.vepor.data.status.source

import android.content.Context
import android.net.Uri
import app.upload.UploadApi
import app.network.converter.RequestParamsBuilder
import app.net.api.StatusApi
import app.util.UriUtils
import app.util2.CommonHelpers
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ResRepostStatus
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusResult

/**
 * Both APIs are fixed at construction. StatusApi sends every status request, and UploadApi is used
 * only when a published or reposted status carries images.
 */
class StatusRemoteSource(private val mStatusAPI: StatusApi, private val mUploadDataSource: UploadApi) {

    /** For the plain calls StatusRepositoryImpl makes itself. */
    val statusApi: StatusApi get() = mStatusAPI

    /**
     *
     * @param max_id max_id 必须填，如果 != 0 ，刷什么就是什么
     */
    suspend fun getFriendsTimeLine(max_id: Long, extraFilterInfo: String, count: Int): StatusResult {
        val max_id2 = if (max_id == 0L) 0L else max_id

        // Only these six exact strings count as feature types. For example, "3" calls
        // getFriendsTimeline with feature=3, while a list id such as "4012" falls through to
        // getGroupTimeline with list_id=4012.
        if (extraFilterInfo in arrayOf("0", "1", "2", "3", "4", "5")) {

            // Paging here rests on max_id and count alone, because page stays 1 and since_id stays
            // 0 on every call.
            val reMap =
                CommonHelpers.newParamMap(extraFilterInfo, "featureType", "c", "weicoabroad")
                    .also { map ->
                        CommonHelpers.putAccountFieldsCopy(map, "s", "gsid", "aid")
                        map["from"] = "1299295010"
                        map["source"] = "YOUR_SOURCE_APP_KEY"
                        map["lang"] = "zh_CN"
                        map["wm"] = "2468_1001"
                        map["since_id"] = 0.toString()
                        map["max_id"] = max_id2.toString()
                        map["count"] = count.toString()
                        map["page"] = 1.toString()
                        map["base_app"] = "0"
                        map["feature"] = extraFilterInfo
                        map["trim_user"] = "0"
                        map["v_p"] = "72"
                    }
            return mStatusAPI.getFriendsTimeline(reMap)
        } else {
            // This map matches the feature branch except that it sends list_id instead of feature
            // and omits v_p.
            val reMap =
                CommonHelpers.newParamMap(extraFilterInfo, "listId", "c", "weicoabroad")
                    .also { map ->
                        CommonHelpers.putAccountFieldsCopy(map, "s", "gsid", "aid")
                        map["from"] = "1299295010"
                        map["source"] = "YOUR_SOURCE_APP_KEY"
                        map["lang"] = "zh_CN"
                        map["wm"] = "2468_1001"
                        map["since_id"] = 0.toString()
                        map["max_id"] = max_id2.toString()
                        map["count"] = count.toString()
                        map["page"] = 1.toString()
                        map["list_id"] = extraFilterInfo
                        map["base_app"] = "0"
                        map["trim_user"] = "0"
                    }
            return mStatusAPI.getGroupTimeline(reMap)
        }
    }

    suspend fun newStatus(
        context: Context,
        newStatusEntity: Status,
        curAccount: Account,
        ftrackOid: String,
        visibleFTrackOid: Boolean
    ): ResStatus {
        // A null or empty imageList skips UploadApi entirely, and buildPublishParams receives
        // picJson = null.
        if (newStatusEntity.imageList.isNullOrEmpty()) {

            val params = RequestParamsBuilder.buildPublishParams(
                shareScope = newStatusEntity.shareScope.toString(),
                content = newStatusEntity.content,
                picJson = null,
                curAccount = curAccount,
                ftrackOid = ftrackOid,
                visibleFTrackOid = visibleFTrackOid,
                poiCard = newStatusEntity.poiCard
            )

            return mStatusAPI.sendStatus(params)
        } else {
            //if have image,then upload
            val uploadInfo = mUploadDataSource.getUploadInitInfo()

            val picJsonList = mutableListOf<String>()
            newStatusEntity.imageList!!.forEach {

                // The non-null assertion means a Uri that maps to no file path throws here, and
                // sendStatus is never reached.
                val realPath = UriUtils.getFilePath(GlobalApp.appContext, Uri.parse(it.suitableUrl))!!
                val uploadBean =
                    mUploadDataSource.uploadSectionWithAccount(
                        context,
                        curAccount,
                        uploadInfo,
                        realPath
                    )
                // The picId is interpolated before the null check, but the string is added to
                // picJsonList only when picId is non-null.
                val imgJSONStr =
                    """{"bypass":"unistore.image","createtype":"localfile","filterName":"","stickerID":"","fid":"${uploadBean.picId}","type":"pic","filterID":"","picStatus":0}"""
                // An upload that returns no picId throws in uploadSectionWithAccount, so the
                // status is not published with fewer pictures than were picked.
                uploadBean.picId?.let {
                    //if upload succeed
                    picJsonList.add(imgJSONStr)
                }
            }

            // The JSON array keeps the order of imageList. For example, two uploads give
            // "[{...},{...}]".
            val picJson = picJsonList.joinToString(prefix = "[", separator = ",", postfix = "]")
            val params = RequestParamsBuilder.buildPublishParams(
                shareScope = newStatusEntity.shareScope.toString(),
                content = newStatusEntity.content,
                picJson = picJson,
                curAccount = curAccount,
                ftrackOid = ftrackOid,
                visibleFTrackOid = visibleFTrackOid,
                poiCard = newStatusEntity.poiCard
            )

            return mStatusAPI.sendStatus(params)
        }
    }


    /**
     * statusIdStr is a Long that becomes repostStatusId as text. The repost body comes from
     * dstStatus.originalContent, not content.
     */
    suspend fun repostStatus(
        context: Context,
        statusIdStr: Long,
        dstStatus: Status,
        curAccount: Account,
        flag: Int
    ): ResRepostStatus {
        // As in newStatus, a null or empty imageList sends the repost with pic = null and without
        // touching UploadApi.
        if (dstStatus.imageList.isNullOrEmpty()) {
            val params = RequestParamsBuilder.buildRepostParams(
                repostStatusId = statusIdStr.toString(),
                shareScope = dstStatus.shareScope.toString(),
                content = dstStatus.originalContent,
                pic = null,
                curAccount = curAccount,
                flag = flag
            )
            return mStatusAPI.repostStatus(params)
        } else {
            //if have image,then upload
            val uploadInfo = mUploadDataSource.getUploadInitInfo()

            val picJsonList = mutableListOf<String>()
            dstStatus.imageList!!.forEach {

                // Images are resolved and uploaded one after another in list order, so N images
                // mean N sequential suspending uploads before repostStatus is called.
                val realPath = UriUtils.getFilePath(GlobalApp.appContext, Uri.parse(it.suitableUrl))!!
                val uploadBean =
                    mUploadDataSource.uploadSectionWithAccount(
                        context,
                        curAccount,
                        uploadInfo,
                        realPath
                    )

                val imgJSONStr =
                    """{"bypass":"unistore.image","createtype":"localfile","filterName":"","stickerID":"","fid":"${uploadBean.picId}","type":"pic","filterID":"","picStatus":0}"""
                // An image whose upload returns a null picId leaves no entry, so the array can be
                // shorter than imageList.
                uploadBean.picId?.let {
                    //if upload succeed
                    picJsonList.add(imgJSONStr)
                }
            }
            // An empty list still yields "[]", so pic is non-null on this branch even when no
            // picId came back.
            val picJson = picJsonList.joinToString(prefix = "[", separator = ",", postfix = "]")

            val params = RequestParamsBuilder.buildRepostParams(
                repostStatusId = statusIdStr.toString(),
                shareScope = dstStatus.shareScope.toString(),
                content = dstStatus.originalContent,
                pic = picJson,//记得加上 json数组 的 头 尾
                curAccount = curAccount,
                flag = flag
            )
            // The repost is sent only after every upload in the loop has finished.
            return mStatusAPI.repostStatus(params)
        }

    }

}
