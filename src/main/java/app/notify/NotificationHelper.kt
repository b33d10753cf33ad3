package app.notify

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.DraftBoxActivity

import app.util.ViewUtils

import java.util.concurrent.atomic.AtomicInteger

object NotificationHelper {
    /** The helper itself, for callers that reach it as a shared instance. */
    @JvmStatic
    val instance: NotificationHelper get() = this

    private val mRequestCode: AtomicInteger = AtomicInteger(Int.MIN_VALUE)

    fun buildChatNotification(
        context: Context,
        largeIcon: Int = 0,
        smallIcon: Int = 0,
        title: String? = null,
        contentSubText: String? = null,
        contentTextIntent: String? = null,
        priority: Int = 0,
        ticker: String = "",
        channelId: String = "chat",
        onlyAlertOnce: Boolean = false
    ): NotificationCompat.Builder? {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Below O there are no channels, so short-circuiting skips isChannelEnabled there. On O
        // and later that check may open a settings screen, and this method then returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || isChannelEnabled(context, notificationManagerCompat, channelId)
        ) {
            val builder =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(context, channelId)
                else NotificationCompat.Builder(context))
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, if (largeIcon == 0) R.mipmap.ic_logo else largeIcon))
                    .setSmallIcon(if (smallIcon == 0) R.mipmap.ic_stat_ww else smallIcon)
                    .setContentText(if (TextUtils.isEmpty(contentTextIntent)) null else contentTextIntent)
                    .setContentTitle(if (TextUtils.isEmpty(title)) null else title)
                    .setSubText(if (TextUtils.isEmpty(contentSubText)) null else contentSubText)
                    .setPriority(priority)
                    .setTicker(if (TextUtils.isEmpty(ticker)) "您有一条新的消息" else ticker)
                    .setContent(null)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(onlyAlertOnce)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(null)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            return builder
        }
        return null
    }

    /**
     * A chat-channel notification titled [title] with [text] as its content; [onGoing] keeps it
     * from being swiped away, as for a long-running operation.
     */
    fun buildChatNotification(
        context: Context,
        title: String?,
        text: String?,
        onGoing: Boolean
    ): NotificationCompat.Builder? =
        buildChatNotification(context, title = title, contentTextIntent = text)?.setOngoing(onGoing)

    /**
     * createNotificationChannel with an existing id changes only its name and description. Lights,
     * vibration, badge and importance set here apply only when the channel is first created.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(
        context: Context, channelId: String,
        channelName: String, importance: Int
    ) {
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.setShowBadge(false)
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(false)
        notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.setBypassDnd(true)
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Creates the channels the helpers post to ("chat" and "UNREAD_DM_COUNT"); before O there are
     * no channels.
     */
    fun initialize(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, "chat", "chat", NotificationManager.IMPORTANCE_HIGH)
            createChannel(context, "UNREAD_DM_COUNT", "UNREAD_DM_COUNT", NotificationManager.IMPORTANCE_DEFAULT)
        }
    }

    /**
     * draftID is both the PendingIntent request code and the notification id. Reposting the same
     * draft replaces its notification, and FLAG_UPDATE_CURRENT refreshes the extras of the
     * existing PendingIntent.
     */
    fun showDraftNotification(context: Context, draftID: Int, contentText: String, isWorker: Int) {
        val managerCompat = NotificationManagerCompat.from(context)
        if (!isChannelEnabled(context, managerCompat, "chat")) {
            return
        }

        val intent = Intent(
            context,
            DraftBoxActivity::class.java
        )
        // isWorker 0 selects the "failed" title and any other value selects "publishing". The same
        // value is passed on to DraftBoxActivity as DRAFT_INDEX.
        intent.putExtra("DRAFT_INDEX", isWorker)
        val pendingIntent = PendingIntent.getActivity(
            context, draftID, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(context, "chat")
            else NotificationCompat.Builder(context)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo))
            .setSmallIcon(R.mipmap.ic_stat_ww)
            .setContentTitle(if (isWorker == 0) ViewUtils.getString(R.string.notify_draft_failed) else ViewUtils.getString(R.string.notify_draft_publishing))
            .setContentText(contentText)
            .setSubText(null)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setTicker("")
            .setContent(null)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setContentIntent(pendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        managerCompat.notify(draftID, builder.build())
    }

    /**
     * Opens the matching settings screen whenever it returns false. A channel that doesn't exist
     * yet counts as enabled, because only an existing channel with IMPORTANCE_NONE is rejected.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun isChannelEnabled(
        context: Context,
        managerCompat: NotificationManagerCompat,
        channelId: String
    ): Boolean {
        if (!areNotificationsEnabled(context)) {
            openNotificationSettings(context, null)
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = managerCompat.getNotificationChannel(channelId)
            // IMPORTANCE_NONE = 0;
            if (notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                openNotificationSettings(context, notificationChannel.id)
                return false
            }
        }
        return true
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun areNotificationsEnabled(context: Context): Boolean {
        // Below N the OP_POST_NOTIFICATION op is read through reflection on AppOpsManager. Any
        // reflection failure is logged and the method falls through to false, which suppresses the
        // notification and opens settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            return notificationManagerCompat.areNotificationsEnabled()
        } else {
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    "checkOpNoThrow",
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
                val opPostNotificationValue =
                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                // The field is static, so the argument passed to get is ignored.
                val value = opPostNotificationValue[Int::class.java] as Int
                return checkOpNoThrowMethod.invoke(
                    mAppOps,
                    value,
                    context.applicationInfo.uid,
                    context.packageName
                ) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return false
    }

    fun openNotificationSettings(context: Context, channelId: String?) {
        try {
            val intent = Intent()
            // Settings.EXTRA_APP_PACKAGE and EXTRA_CHANNEL_ID exist only from O. Below O the
            // package and uid go under plain string keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (TextUtils.isEmpty(channelId)) {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                } else {
                    intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                }
            } else {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            // NEW_TASK is required because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses its own "UNREAD_DM_COUNT" channel and has no title. Tapping fires the caller's
     * broadcast.
     */
    fun buildUnreadNotification(context: Context, broadcast: PendingIntent): NotificationCompat.Builder? {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        val channelID = "UNREAD_DM_COUNT"
        if (!isChannelEnabled(context, notificationManagerCompat, channelID)) {
            return null
        }
        val builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(context, channelID)
            else NotificationCompat.Builder(context)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo))
            .setSmallIcon(R.mipmap.ic_stat_ww)
            .setContentText(ViewUtils.getString(R.string.main_notify_unread_list_content))
            .setSubText(null)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setTicker("")
            .setContent(null)
            .setOnlyAlertOnce(true)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setContentIntent(broadcast)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }
}
