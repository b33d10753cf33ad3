/*
 * Holds a status's comment, repost and attitude counts as nullable strings, with id read from
 * idstr.
 */
package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName

data class StatusTailCount(
        @SerializedName("idstr")
        private val id: String?,
        private val comments: String?,
        private val reposts: String?,
        private val attitudes: String?
)
