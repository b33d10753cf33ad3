/*
 * Turns server status records into Status objects, each built by buildStatusV2, which for
 * categories 8 and 9 fetches video details one status at a time. convertStatusListV2 then sends
 * one batch request keyed by object ids and copies the matching details onto the list, so a
 * status's videoInfo may be set twice. A failed fetch never fails the conversion; it only leaves
 * video details as they were.
 */
package com.pelnerex.vepor.ext.statusext

import android.content.Context
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun convertStatusListV2(
    resStatuses: List<ResStatus>,
    context: Context,
    statusRepo: StatusRepository,
    isHighQuality: Boolean,
    topicStyle: Int,
    topicListener: TopicLinkListener,
    mentionListener: MentionLinkListener
): List<Status> = resStatuses
    .map { buildStatusV2(it, context, statusRepo, false, isHighQuality, topicStyle, topicListener, mentionListener) }
    .toList()
    .let { statuses ->
        val ids = statuses.filter { it.category == 8 || it.category == 9 }.joinToString { status ->
            when (status.category) {
                8 -> status.mediaInfo!!.objectId
                else -> status.repostStatus!!.mediaInfo!!.objectId
            }
        }

        // With no video statuses there is nothing to request, so the list is returned unenriched.
        if (ids.isEmpty()) return statuses

        val result = try {
            val videoBatch = coroutineScope { async { statusRepo.fetchVideoBatch(ids) } }
            videoBatch.await()
        } catch (e: Exception) {
            // If the batch request fails, the already-built list comes back unchanged.
            return statuses
        }

        // Errors while matching are swallowed, and statuses updated before the error keep their
        // new details.
        try {
            result.list.forEach { camerasInfo ->
                statuses.filter { status -> status.category == 8 || status.category == 9 }.forEach { status ->
                    if (status.mediaInfo != null && camerasInfo.mediaId.contains(status.mediaInfo!!.mediaId)) {
                        // Own media is checked first, so a status that matches on both takes the
                        // match on its own media.
                        status.videoInfo = camerasInfo.details
                    } else if (status.repostStatus?.mediaInfo != null && camerasInfo.mediaId.contains(status.repostStatus!!.mediaInfo!!.mediaId)) {
                        status.videoInfo = camerasInfo.details
                    }
                }
            }
        } catch (e: Exception) {

        }

        return statuses
    }

suspend fun buildStatusV2(
    rs: ResStatus,
    context: Context,
    statusRepo: StatusRepository,
    isDetail: Boolean,
    enableLatex: Boolean,
    contentLimit: Int,
    topicListener: TopicLinkListener?,
    mentionListener: MentionLinkListener?
): Status {
    val status = rs.buildStatusV2(context, statusRepo, isDetail, enableLatex, contentLimit, topicListener, mentionListener)
    return when (status.category) {
        8, 9 -> {
            try {
                // If this fetch fails, videoInfo stays unset and the status is still returned.
                val videoBatch = coroutineScope { async { statusRepo.fetchVideoBatch(status) } }
                videoBatch.await().let {
                    // The details go to the repost when the returned record has no media of its
                    // own.
                    if (it.mediaInfo != null) {
                        status.videoInfo = it.videoInfo
                    } else {
                        status.repostStatus!!.videoInfo = it.videoInfo
                    }
                }
            } catch (e: Exception) {

            }
            status
        }
        else -> status
    }
}
