/*
 * Retrofit suspend calls for signing in and reading the account: password login, one SMS-login
 * endpoint declared twice with different answer types, a captcha fetch and a user lookup.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.ResPicCpt
import com.pelnerex.vepor.mvp.bean.ResSendSms
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResAccount
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * login's path lacks the leading slash the others have, so Retrofit resolves it under the base
 * URL's path instead of at the host root.
 */
interface AccountApi {
    // --- 登录 ---
    @FormUrlEncoded
    @POST("2/account/login")
    suspend fun login(@FieldMap params: Map<String, String>): ResAccount

    /**
     * The query map goes in the URL and the form map in the body, and the answer decodes as an
     * SMS-send result rather than an account.
     */
    @FormUrlEncoded
    @POST("/2/account/login_smsverify")
    suspend fun verifySmsLogin(
        @QueryMap query: Map<String, String>,
        @FieldMap form: Map<String, String>
    ): ResSendSms

    /** The same call with the SMS code: the answer then carries the signed-in account. */
    @FormUrlEncoded
    @POST("/2/account/login_smsverify")
    suspend fun loginBySmsVerify(
        @QueryMap query: Map<String, String>,
        @FieldMap form: Map<String, String>
    ): ResAccount

    // --- 验证码 ---
    @POST("/2/captcha/get")
    suspend fun getCaptcha(@QueryMap query: Map<String, String>): ResPicCpt

    // --- 用户信息 ---
    @GET("/2/users/show")
    suspend fun showAccountUser(@QueryMap query: Map<String, String>): User
}
