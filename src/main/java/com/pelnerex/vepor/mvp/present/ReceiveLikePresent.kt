package com.pelnerex.vepor.mvp.present

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.AttitudePresenter
import app.mvp.contract.AttitudeView
import app.util.buildStatusComment
import app.user.repository.AppRepository
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.mvp.bean.Attitude
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import data.attitude.repository.AttitudeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Likes received by the current user (/2/like/to_me), on statuses or comments. page is the link
 * colour of ReceiveLikeFragment's list.
 */
class ReceiveLikePresent(
    private val attitudeRepository: AttitudeRepository,
    private val appRepository: AppRepository
) : BasePresenter<AttitudeView>(), AttitudePresenter {

    /** Cursor from the previous answer's next_cursor; 0 asks for the newest likes. */
    private var cursor = 0L

    override fun start() {}

    override suspend fun requestAttitudes(
        page: Int, commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?
    ): CommonEntities<Attitude> {
        val result = attitudeRepository.fetchLikesToMe(cursor)
        return withContext(Dispatchers.IO) {
            val list = mutableListOf<Attitude>()
            result.attitudes?.forEach {
                val attitude = Attitude(it.id, createdAt = it.createdAt ?: "", source = it.source ?: "", user = it.user)
                it.comment?.let { comment ->
                    attitude.comment = buildStatusComment(comment, true, page, null, commentLinkListener, statusLinkListener)
                }
                it.status?.let { status ->
                    attitude.status = Status(id = status.id, simpleUser = status.user?.buildSimpleUser(),
                        contentSpan = SerializableSpannableStringBuilder(status.text))
                }
                list.add(attitude)
            }
            cursor = result.nextCursor
            CommonEntities(cursor != 0L && list.isNotEmpty(), list)
        }
    }

    override suspend fun loadAttitudes(
        refresh: Boolean, page: Int, commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?
    ) {
        try {
            cursor = 0L
            if (refresh) view?.showLoading()
            val attitudes = requestAttitudes(page, commentLinkListener, statusLinkListener)
            view?.showAttitudes(attitudes)
            // the view only reports an empty list (a toast) and leaves the list as it is: the
            // page-state loading gives way to it here, as the view's own showEmpty does for a full one
            if (attitudes.list.isEmpty()) view?.showEmpty()
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, refresh)
        }
    }

    override suspend fun refreshAttitudes() {
        try {
            LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(appRepository.fetchUnreadMessage())
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
        }
    }
}
