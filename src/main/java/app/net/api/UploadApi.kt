/*
 * Retrofit suspend calls for chunked media upload: discovery, preparation, init and section posts.
 * initUpload and uploadSection use fixed paths tagged with a Domain-Name header. prepareUpload and
 * uploadSectionToUrl instead take a full URL at call time.
 */
package app.net.api

import com.pelnerex.vepor.net.response.ResPrepareUpload
import com.pelnerex.vepor.net.response.ResUploadInit
import com.pelnerex.vepor.net.response.UploadInitInfo
import com.pelnerex.vepor.net.response.message.ResUploadSection
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface UploadApi {
    @GET("/2/multimedia/multidiscovery")
    suspend fun getMultiDiscovery(@QueryMap params: Map<String, String>): UploadInitInfo

    @GET
    suspend fun prepareUpload(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): ResPrepareUpload

    @GET("/fileplatform/init.json")
    @Headers("Domain-Name: uploadWeibo")
    suspend fun initUpload(@QueryMap params: Map<String, String>): ResUploadInit

    /**
     * The RequestBody is sent as is, so its content type comes from the body the caller builds.
     */
    @POST("/fileplatform/upload.json")
    @Headers("Domain-Name: uploadWeibo")
    suspend fun uploadSection(
        @QueryMap params: Map<String, String>,
        @Body rb: RequestBody
    ): ResUploadSection

    @POST
    suspend fun uploadSectionToUrl(
        @Url url: String,
        @QueryMap params: Map<String, String>,
        @Body rb: RequestBody
    ): ResUploadSection
}
