/*
 * Holds the account response Gson builds from JSON; @SerializedName maps snake_case and dotted
 * keys such as oauth2.0 to Kotlin names, and unannotated properties like gsid use their own names
 * as keys.
 */
package com.pelnerex.vepor.net.response

import com.pelnerex.vepor.mvp.bean.ResCookie
import com.pelnerex.vepor.mvp.bean.User

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the response is left null.
 */
data class ResAccount(
        @SerializedName("screen_name") val screenName: String?,
        val status: Int?,
        val gsid: String?,
        val uid: String?,
        val passwordState: String?,
        val malt: String?,
        @SerializedName("user_type") val userType: String?,
        @SerializedName("oauth_token") val oauthToken: String?,
        @SerializedName("oauth_token_secret") val oauthTokenSecret: String?,
        @SerializedName("oauth2.0") val responseOauth: ResponseOauth?,
        val user: User?,
        @SerializedName("cookie") val cookieRes: ResCookie?,
        @SerializedName("goto_scheme") val gotoScheme: String?,
        @SerializedName("interceptad_type") val interceptadType: String?,
        val interceptad: String?
)
