/*
 * Reads a status id from a detail link and opens StatusDetailActivity for it, expanded.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import com.pelnerex.vepor.ui.activity.StatusDetailActivity

/** Opens a status from a "sinaweibo://detail" link. */
object StatusDetailNavigator {

    /** The start of the status links that the web view and the link cards open as a status detail. */
    const val STATUS_LINK = "sinaweibo://detail"

    /** The digits after the link's "id=", e.g. "sinaweibo://detail?mblogid=42" gives "42". */
    fun parseStatusId(url: String): String = url.substringAfter("id=").takeWhile { it.isDigit() }

    /**
     * The id travels as a Long under STATUS_ID, and EXPAND_STATUS is always true from here.
     */
    fun openStatusDetail(context: Context, statusId: Long) {
        context.startActivity(Intent(context, StatusDetailActivity::class.java).apply {
            putExtra("STATUS_ID", statusId)
            putExtra("EXPAND_STATUS", true)
        })
    }
}
