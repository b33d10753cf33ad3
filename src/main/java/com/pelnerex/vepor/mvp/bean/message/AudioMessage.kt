/*
 * Holds an audio message's id, whether it belongs to this side, and a nullable sender.
 */
package com.pelnerex.vepor.mvp.bean.message

import com.pelnerex.vepor.mvp.bean.User

data class AudioMessage(
    private val id: Long,
    private val belongSelf: Boolean,
    private val sender: User?
) : BaseMessage {

}
