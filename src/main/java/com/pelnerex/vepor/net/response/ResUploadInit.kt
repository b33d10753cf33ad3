/*
 * Upload initialisation reply holding a nullable file token, a length and an integer tag.
 */
package com.pelnerex.vepor.net.response

data class ResUploadInit(
    val fileToken: String?,
    private val length: Long,
    val urlTag: Int
)
