package com.pelnerex.vepor.service

import android.content.Context
import android.content.Intent
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask

/**
 * Clears on the server (/2/remind/set_count) the kinds of [reset] that are not 0, as a
 * RESET_MSG_COUNT task of LowNetWorkService keyed by [key]; nothing is sent when all are 0.
 */
fun Context.resetUnreadCount(key: String, reset: UnreadMessage) {
    if (reset.total == 0) return
    startService(Intent(this, LowNetWorkService::class.java)
        .putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(key, NetWorkCategory.RESET_MSG_COUNT, reset)))
}
