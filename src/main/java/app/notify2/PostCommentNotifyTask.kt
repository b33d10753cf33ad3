/*
 * Runs on a timer to rotate the ongoing comment-posting notification through the drafts. Each run
 * advances the service's shared counter, then rebuilds the notification from the service's
 * builder. The title carries the draft count, and the text shows the comment content of the draft
 * at the counter.
 */
package app.notify2

import androidx.core.app.NotificationManagerCompat
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.service.PostCommentService
import java.util.TimerTask

class PostCommentNotifyTask(
        private val service: PostCommentService,
        private val drafts: List<Draft>
) : TimerTask() {

    override fun run() {
        // The counter wraps around. With three posting drafts it goes 0, 1, 2, then back to 0.
        if (service.counter < service.postingDraftList.size - 1) {
            service.counter += 1
        } else {
            service.counter = 0
        }
        // If the builder is null, nothing is posted, but the counter has still advanced.
        service.notificationBuilder?.run {
            setContentTitle(GlobalApp.appContext.resources.getString(2131755738, drafts.size))
            setContentText((drafts[service.counter].comment.target as StatusComment).originalContent)
            // Reusing the service's notificationId replaces the existing notification instead of
            // stacking a new one.
            NotificationManagerCompat.from(service).notify(service.notificationId, build())
        }
    }
}
