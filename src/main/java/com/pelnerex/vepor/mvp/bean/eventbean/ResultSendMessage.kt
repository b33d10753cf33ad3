/*
 * Carries a send result: status, chat user id, original message id and an optional DirectMessage
 * that defaults to null.
 */
package com.pelnerex.vepor.mvp.bean.eventbean

import com.pelnerex.vepor.net.response.message.DirectMessage

data class ResultSendMessage(
        val status: Int,
        val chatUserId: Long,
        val originalMsgId: Long,
        val item: DirectMessage? = null)
