/*
 * Presenter for a status detail screen that loads one status and turns it into display lists for
 * the attached view. updateStatusPrivacy fetches the status with its long text, then marks it
 * viewed and builds the list on the IO dispatcher. It shows the result as both detail and list,
 * and routes failures by the append flag. repostStatus builds content spans on the given status
 * and any nested repost before showing them. The remaining methods delegate to the repositories,
 * and every view call goes through the nullable view inherited from BasePresenter.
 */
package com.pelnerex.vepor.mvp.present

import app.util.ViewUtils.buildStatusList
import app.account.data.AccountRepository
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.draft.repo.DraftRepository
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusDetailModel
import app.mvp.contract.StatusDetailView2
import app.status.repository.StatusRepository
import app.user.UserRepository
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import base.support.ext.util.CoroutineUtils
import data.comment.repository.CommentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoading

class StatusDetailPresent(
    val mStatusDataSource: StatusRepository,
    val mCommentDataSource: CommentRepository,
    val mDraftDataSource: DraftRepository,
    val mProfileDataSource: UserRepository,
    val mAccountDataSource: AccountRepository
) : BasePresenter<StatusDetailView2>(), StatusDetailModel {
    /**
     * Returns whatever the draft repository finds for this comment's objectBoxId, which may be
     * null.
     */
    override fun createDraftFromComment(comment: StatusComment): Draft? {
        return mDraftDataSource.findDraft(1, comment.objectBoxId)
    }

    override suspend fun updateStatusPrivacy(
        statusId: Long,
        append: Boolean,
        firstLoad: Boolean,
        loadToHeader: Boolean,
        statusFilterFlag: Int,
        topicListener: TopicLinkListener,
        mentionListener: MentionLinkListener?
    ) {
        try {
            // The loading indicator appears only on the first load, so appended or refreshed loads
            // keep the current screen.
            if (firstLoad) {
                view?.showLoading()
            }
            val status = mStatusDataSource.fetchStatusWithLongText(statusId)
            // The attached view must be a StatusDetailActivity; any other view makes the cast
            // throw, and the catch below handles it like a load failure.
            val statusList = withContext(Dispatchers.IO) {
                mStatusDataSource.markStatusViewed(status.idstr)
                buildStatusList(
                    listOf(status),
                    view as StatusDetailActivity,
                    mStatusDataSource,
                    true,
                    false,
                    loadToHeader,
                    statusFilterFlag,
                    topicListener,
                    null
                )
            }
            view?.showStatusDetail(statusList[0])
            view?.showStatusList(statusList, true, append)
        } catch (e: Exception) {
            // For example, an ApiException on a non-append load shows its message as the failed
            // state, then calls onLoadFailed(e, false). The same error while appending only calls
            // onLoadFailed(e, true), leaving the existing list visible.
            if (!append) {
                if (e is ApiException) {
                    view?.showLoadFailed(e.message, null, null)
                } else {
                    view?.showEmpty()
                }
                view?.onLoadFailed(e, false)
            } else {
                view?.onLoadFailed(e, true)
            }
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    override suspend fun repostStatus(
        status: Status,
        prependStatus: Boolean,
        statusFilterFlag: Int,
        topicListener: TopicLinkListener,
        mentionListener: MentionLinkListener
    ) {
        view?.showPageState(null, null)
        // Nothing is built when no view is attached.
        view?.let { detailView ->
            val statusList = withContext(Dispatchers.IO) {
                var originContent = status.content
                // Only an original status with a known author is trimmed. With screenName "abc",
                // the content "@abc:hello" becomes "hello". The cut is at the first colon anywhere
                // in the content, so "x:y @abc:z" becomes "y @abc:z".
                if (status.repostStatus == null && status.simpleUser != null) {
                    if (originContent.contains(
                            StringBuilder().append('@').append(status.simpleUser!!.screenName)
                                .append(':').toString()
                        )
                    ) {
                        originContent = originContent.substringAfter(":")
                    }
                }

                val contentSpannable = StatusContentParser.buildContentSpan(
                    originContent,
                    status.urlStructList,
                    status.poiCard,
                    statusFilterFlag,
                    topicLinkListener = topicListener,
                    mentionLinkListener = mentionListener
                )
                // The span is stored on the caller's status object itself, and the returned list
                // wraps that same object.
                status.contentSpan = contentSpannable
                status.repostStatus?.let {
                    // The nested repost's span uses the outer status's urlStructList and no
                    // poiCard.
                    val replySpannable = StatusContentParser.buildContentSpan(
                        it.content,
                        status.urlStructList,
                        null,
                        statusFilterFlag,
                        topicLinkListener = topicListener,
                        mentionLinkListener = mentionListener
                    )
                    it.contentSpan = replySpannable
                }
                listOf(status)
            }
            detailView.showStatusList(statusList, false, true)
        }
    }

    /**
     * Any failure is printed and turned into null, so callers cannot tell an error apart from a
     * missing permission.
     */
    override suspend fun fetchCommentAllow(statusId: Long): CommentAllow? {
        return try {
            // 调用 suspend 方法获取权限
            mCommentDataSource.fetchCommentPermission(statusId)
        } catch (e: Exception) {
            e.printStackTrace() // 打印异常
            null // 返回 null 表示请求失败
        }
    }

    override suspend fun fetchUser(userId: Long): User {
        // The id is sent as a string, with an empty second argument and page 1.
        return mProfileDataSource.fetchUserByPage(userId.toString(), "", 1)
    }

    override fun setCommentEnabled(enabled: Boolean) {
        // Throws if no account is current. The enabled flag is stored in followDeveloper and the
        // account is saved.
        val account: Account = GlobalApp.currentAccount!!
        account.followDeveloper = enabled
        mAccountDataSource.saveAccount(account)
    }

    /**
     * No setup work is needed when the presenter starts.
     */
    override fun start() {
    }
}
