/*
 * Holds the ObjectBox boxes for statuses and viewed-status records that the repository uses.
 */
package app.status.repository

import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord
import io.objectbox.Box

class StatusLocalSource(
    val statusBox: Box<Status>,
    val statusRecordBox: Box<ViewedStatusRecord>
)
