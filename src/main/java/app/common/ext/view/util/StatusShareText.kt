// The text a status is shared as in a direct message.
package app.common.ext.view.util

import app.common.ext.android.util.buildStatusLink
import com.pelnerex.vepor.mvp.bean.Status

/** What a status shared into a chat carries as its text: the link to the status's page. */
fun buildStatusText(status: Status): String = status.buildStatusLink()
