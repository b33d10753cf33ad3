// The kinds of a direct message as the message services name them, on the rules buildChatMessage
// uses to pick a chat message type.
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.net.response.message.DirectMessage

/** A shared picture (types 2 and 802). */
fun isPhotoMessage(message: DirectMessage): Boolean = message.hasImage()

/** A voice message (types 3 and 803). */
fun isGifMessage(message: DirectMessage): Boolean = message.hasVoice()

/** A shared status (type 805). */
fun isAdShareMessage(message: DirectMessage): Boolean = message.hasStatus()

/** A shared group or user page (types 6 and 806). */
fun isGroupJoinMessage(message: DirectMessage): Boolean = message.hasProfile()

/** A recalled message (type 201). */
fun isVideoShareMessage(message: DirectMessage): Boolean = message.hasRecalled()
