/*
 * Helpers for binding a status card. The avatar and text binders set their values directly with no
 * loading step. formatTimeStamp turns an API time string into the relative or dated label the card
 * shows.
 */
package app.common.ui.ext.util

import android.widget.TextView
import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.view.AvatarView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shows the user's avatar and verification badge at once.
 */
fun AvatarView.bindAvatarImmediately(user: SimpleUser) {
    setAvatarUrl(user.avatarUrl)
    setVerifyType(user.verifyType)
}

/**
 * Shows a status text; the view's own maxLines and ellipsize cut it.
 */
fun TextView.bindEllipsizableContent(content: CharSequence) {
    text = content
}

/**
 * An API time ("EEE MMM dd HH:mm:ss Z yyyy") as the card shows it: "刚刚" under a minute, minutes
 * or hours under a day, then month and day in this year, the full date before. A text that does
 * not parse is returned as it is.
 */
fun String.formatTimeStamp(): String {
    val time = try {
        ViewUtils.toTimestamp(this)
    } catch (e: Exception) {
        return this
    }
    // For a time in the future seconds is negative and matches no range, so a date is shown.
    val seconds = (System.currentTimeMillis() - time) / 1000
    return when {
        seconds in 0 until 60 -> "刚刚"
        // Integer division rounds down: 119 s gives "1分钟前" and 7199 s gives "1小时前".
        seconds in 60 until 3600 -> "${seconds / 60}分钟前"
        seconds in 3600 until 86400 -> "${seconds / 3600}小时前"
        // Past one day the calendar year decides: a time 25 hours old in this year shows MM-dd
        // HH:mm, while one from last year shows yyyy-MM-dd.
        Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR) ==
            Calendar.getInstance().get(Calendar.YEAR) -> SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(time)
        else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
    }
}
