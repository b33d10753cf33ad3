// Saving a video through the system download manager, into the app's video folder.
package app.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.R

/**
 * Enqueues the video at [url]. The file keeps the last path segment of the url (its query cut off),
 * under Movies/VEPor_video.
 */
fun downloadVideo(context: Context, url: String) {
    // As for pictures, nothing is enqueued while the download provider is disabled.
    if (!isDownloadManagerEnabled(context)) {
        ToastUtils.show(ViewUtils.getString(R.string.download_enable_alert))
        // Opens the download settings and returns without enqueuing; the user has to start the
        // download again.
        openDownloadSettings(context)
        return
    }
    ToastUtils.show(ViewUtils.getString(R.string.download_start))
    val fileName = url.substringBefore("?").substringAfterLast("/").ifEmpty { "video_${System.currentTimeMillis()}.mp4" }
    // Allows Wi-Fi or mobile data but not roaming, and keeps the notification after the download
    // completes.
    val request = DownloadManager.Request(Uri.parse(url))
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        .setAllowedOverRoaming(false)
        .setTitle(fileName)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "VEPor_video/$fileName")
    (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
}
