/*
 * BaseMessage with id, belongSelf, nullable sender and nullable text.
 */
package com.pelnerex.vepor.mvp.bean.message

import com.pelnerex.vepor.mvp.bean.User

data class TextMessage(
    val id: Long,
    val belongSelf: Boolean,
    val sender: User?,
    val text: String?
) : BaseMessage
