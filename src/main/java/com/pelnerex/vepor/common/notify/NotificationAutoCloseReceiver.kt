/*
 * Receives a broadcast carrying a notification id, shows that id in a toast, then cancels that
 * notification.
 */
package com.pelnerex.vepor.common.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.hjq.toast.ToastUtils

class NotificationAutoCloseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Int.MIN_VALUE marks a missing extra, so a notification posted with that exact id is
        // never cancelled here.
        val id = intent?.getIntExtra("notify_id", Int.MIN_VALUE)
        if (id != null && id != Int.MIN_VALUE) {
            ToastUtils.show("$id")
            val manager = NotificationManagerCompat.from(context)
            manager.cancel(id)
        }
    }

}
