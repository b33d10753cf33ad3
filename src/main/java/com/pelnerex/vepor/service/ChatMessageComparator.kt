/*
 * Sorts ChatMessage values by their createdAt field, so a list sorted with this comparator puts
 * the latest message at the front.
 */
package com.pelnerex.vepor.service

import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import java.util.Comparator

// Orders messages by creation time, newest first.
class ChatMessageComparator : Comparator<ChatMessage> {
    /**
     * Passing right before left swaps the order for compareValues, which gives the descending
     * order; for example, createdAt 200 sorts ahead of 100.
     */
    override fun compare(left: ChatMessage, right: ChatMessage): Int = CoroutineUtils.compareValues(right.createdAt, left.createdAt)
}
