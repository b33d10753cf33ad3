/*
 * Holds a repost response, whose single optional status field defaults to null when absent.
 */
package com.pelnerex.vepor.mvp.bean

data class ResRepostStatus(
    val statuses: ResStatus? = null
)
