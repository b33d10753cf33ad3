/*
 * Reply carrying an aid or an error, with the snake_case keys error_code and error_description
 * mapped to camel-case fields.
 */
package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName

data class ResponseAid(
    private val aid: String?,
    private val error: String?,
    @SerializedName("error_code")
    private val errorCode: String?,
    @SerializedName("error_description")
    private val errorDesc: String?
)
