/*
 * Orders ChatMessage by createdAt, newest first, for type 0 or 1; any other type throws
 * NullPointerException, as do null messages or timestamps.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.mvp.bean.message.ChatMessage

class TimestampComparator(private val type: Int) : Comparator<ChatMessage?> {
    override fun compare(o1: ChatMessage?, o2: ChatMessage?): Int {
        return when (type) {
            0 -> o2!!.createdAt!!.compareTo(o1!!.createdAt!!)
            1 -> o2!!.createdAt!!.compareTo(o1!!.createdAt!!)
            else -> throw NullPointerException()
        }
    }
}
