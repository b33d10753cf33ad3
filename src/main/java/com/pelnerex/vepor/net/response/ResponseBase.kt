/*
 * Minimal reply with an error number, a message and an optional map of string annotations.
 */
package com.pelnerex.vepor.net.response

data class ResponseBase(
    private val errno: Long,
    private val errmsg: String?,
    private val annotations: Map<String, String>?
)
