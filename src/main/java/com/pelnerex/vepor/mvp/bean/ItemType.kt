/*
 * Long constants marking an item's send state.
 */
package com.pelnerex.vepor.mvp.bean

object ItemType {
    /**
     * 如果当前Weibo为 发送失败或正在发送状态
     * 则该项设置为常数
     */
    const val DEFAULT = 0L

    const val NOT_SEND = 1L
    const val SENDING = 1L shl 1
    /**
     * Evaluates to 3, distinct from SENDING (2) and NOT_SEND (1).
     */
    const val ERROR_SEND = (1L shl 1) + 1
}
