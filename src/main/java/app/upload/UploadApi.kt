package app.upload

import android.content.Context
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.net.response.ResUploadInit
import com.pelnerex.vepor.net.response.UploadInitInfo
import com.pelnerex.vepor.net.response.message.ResUploadSection
import okhttp3.RequestBody

/**
 * 上传功能接口
 */
interface UploadApi {
    /**
     * 初始化上传
     * @param fileName 文件名
     * @param md5 文件md5
     * @param size 文件总大小
     * @param mime 文件类别
     */
    suspend fun initUpload(fileName: String, md5: String, size: Int, mime: String): ResUploadInit

    /**
     * 获得上传初始化信息
     * @return [UploadInitInfo] 上传初始化信息
     */
    suspend fun getUploadInitInfo(): UploadInitInfo


    /**
     * Uploads the file at path for the given account, using the info that getUploadInitInfo
     * returns.
     */
    suspend fun uploadSectionWithAccount(context: Context,account: Account,info: UploadInitInfo,path:String):ResUploadSection
    /**
     * Sends one section. offset is Long and length is Int, so the file may pass 2 GB while each
     * section stays smaller.
     */
    suspend fun uploadSectionData(
        index:Int,
        count: Int,
        offset: Long,
        length: Int,
        token:String,
        fileid:String,
        bucket: String,
        path:String,
        total:Long,
        part: RequestBody
    ): ResUploadSection

}
