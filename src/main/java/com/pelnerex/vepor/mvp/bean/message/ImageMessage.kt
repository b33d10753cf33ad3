/*
 * Image message of BaseMessage holding an id, belongSelf and nullable sender.
 */
package com.pelnerex.vepor.mvp.bean.message

import com.pelnerex.vepor.mvp.bean.User

data class ImageMessage(
    val id: Long,
    val belongSelf: Boolean,
    val sender: User?
) : BaseMessage
