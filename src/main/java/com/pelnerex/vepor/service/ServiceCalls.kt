// Calls of the services in the argument names and shapes they pass: error reports, notifications
// and the stored shield list.
package com.pelnerex.vepor.service

import android.content.Context
import androidx.core.app.NotificationCompat
import app.error.ErrorHandler
import app.notify.NotificationHelper
import app.user.repository.AppRepository
import com.pelnerex.vepor.mvp.bean.ShieldEntity

/** Reports [throwable]; [isCommon] asks for the toast, with [errorPrefix] before the message. */
internal fun ErrorHandler.handleError(context: Context, throwable: Throwable, isCommon: Boolean, errorPrefix: String) =
        handleError(context, throwable, needToast = isCommon, errorPrefix = errorPrefix)

/** The chat notification with a missing ticker left empty and a missing channel taken as "chat". */
internal fun NotificationHelper.buildChatNotification(
        context: Context,
        largeIcon: Int,
        smallIcon: Int,
        title: String?,
        contentSubText: String?,
        contentTextIntent: String?,
        priority: Int,
        ticker: String?,
        channelId: String?,
        onlyAlertOnce: Boolean
): NotificationCompat.Builder? = buildChatNotification(
        context, largeIcon, smallIcon, title, contentSubText, contentTextIntent, priority,
        ticker ?: "", channelId ?: "chat", onlyAlertOnce
)

/** A progress notification with [title] and [summary] as its text; [autoCancel] alerts only once. */
internal fun NotificationHelper.buildChatNotification(
        ctx: Context,
        title: String?,
        summary: String?,
        autoCancel: Boolean
): NotificationCompat.Builder? =
        buildChatNotification(ctx, title = title, contentTextIntent = summary, onlyAlertOnce = autoCancel)

/** Every stored shield entry, users and keywords. */
internal val AppRepository.allShields: List<ShieldEntity> get() = getAllShields()
