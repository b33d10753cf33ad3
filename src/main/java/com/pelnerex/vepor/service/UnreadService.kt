package com.pelnerex.vepor.service

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.notify.NotificationHelper
import app.user.repository.AppRepository
import app.util2.CommonHelpers
import base.support.ext.util.CoroutineUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.receiver.ShowNotificationReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.ScopeService

/**
 * Polls the unread counts (/2/remind/unread_count) once a minute while it runs, passes them on as
 * "PASS_UNREAD_MESSAGE" and, when something is unread, shows one notification whose tap goes
 * through ShowNotificationReceiver to the list of the first unread kind.
 */
class UnreadService : ScopeService(), CoroutineScope by MainScope() {
    private val settingRepo: AppRepository by inject()
    private var pollJob: Job? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (pollJob?.isActive != true) {
            pollJob = launch {
                while (isActive) {
                    try {
                        val unread = settingRepo.fetchUnreadMessage()
                        LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(unread)
                        if (unread.total > 0) notifyUnread(unread)
                    } catch (e: Exception) {
                        CoroutineUtils.logError(e)
                    }
                    delay(60_000)
                }
            }
        }
        return START_STICKY
    }

    private fun notifyUnread(unread: UnreadMessage) {
        // Index as ShowNotificationReceiver reads it: 0 DMs, 1 @ in statuses, 2 @ in comments,
        // 3 comments received, 4 likes received.
        val index = when {
            unread.dm > 0 -> 0
            unread.mentionStatus > 0 -> 1
            unread.mentionCmt > 0 -> 2
            unread.cmt > 0 -> 3
            else -> 4
        }
        val click = Intent(this, ShowNotificationReceiver::class.java)
            .putExtra("UNREAD_CLICK_INDEX", index)
            .putExtra("UNREAD_MSG", unread)
        val pendingFlags = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
        val builder = NotificationHelper.buildUnreadNotification(
            this, PendingIntent.getBroadcast(this, 0, click, pendingFlags)
        ) ?: return
        CommonHelpers.buildNotificationManager(resources, R.string.app_name, arrayOf(), builder, this)
            .notify(NOTIFY_ID, builder.build())
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    companion object {
        const val NOTIFY_ID = 0x55
    }
}
