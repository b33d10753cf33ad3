/*
 * Presenter that pages a status's comments into a CommentListView. loadComment resets the cursor
 * on reload, shows the loading state after the first reload, then hands the page from
 * requestCommentPage to the view. On failure it shows the error state or reports the failure.
 * requestCommentPage fetches 20 comments with the shared cursorId/nextOffset, advances them only
 * when items arrive, maps items on Dispatchers.IO and may drop filtered ones. The remaining
 * methods delegate local comment, draft, user and account work to their repositories.
 */
package com.pelnerex.vepor.mvp.present

import app.account.data.AccountRepository
import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.draft.repo.DraftRepository
import app.mvp.base.BasePresenter
import app.mvp.contract.CommentListView
import app.mvp.contract.StatusCommentPresenter
import app.user.UserRepository
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.User
import app.util.showErrorState
import app.util.showLoadingState
import app.util.toStatusComment
import data.comment.repository.CommentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import base.support.ext.util.CoroutineUtils

class InnerCommentDetailPresent constructor(
  private val mCommentDataSource: CommentRepository,
  private val mProfileDataSource: UserRepository,
  private val mDraftDataSource: DraftRepository,
  private val mAccountDataSource: AccountRepository
) : BasePresenter<CommentListView>(),
  StatusCommentPresenter {
  
  /**
   * Shared paging state: each fetch sends cursorId and nextOffset, and a non-empty page replaces
   * them with its maxId and maxIdType.
   */
  var cursorId: Long = 0
  var nextOffset: Int = 0
  
  /**
   * Only loadComment reads this field, and the parameter of the same name does not touch it, so
   * the first reload skips the loading state.
   */
  var isFirstLoad = true
  
  override fun start() {
  
  }
  
  override suspend fun requestCommentPage(
    isInit: Boolean,
    statusId: Long,
    commentId: Long,
    isFirstLoad: Boolean,
    mode: Int,
    commentLinkTouchListener: CommentLinkListener?,
    statusTouchListener: StatusLinkListener?
  ): CommonEntities<StatusComment> {
    // A commentId of 0 is sent as an empty string, and the page size is fixed at 20.
    val (_, _, item, _, maxId, maxIdType) = mCommentDataSource.fetchStatusComments(
      "$statusId", "${if (commentId != 0L) commentId else ""}", 20, "$cursorId",
      nextOffset, !isInit, isFirstLoad, true
    )
    return withContext(Dispatchers.IO) {
      val list = ArrayList<StatusComment>()
      // A null or empty page leaves the cursor unchanged, so the next call asks for the same
      // position.
      if (!item.isNullOrEmpty()) {
        cursorId = maxId
        nextOffset = maxIdType
        item.forEach { list.add(it.toStatusComment(false, mode, null, commentLinkTouchListener, statusTouchListener)) }
      }
      // Filtered comments are only kept when the setting at index 2 is on
      if (GlobalApp.appSetting.getShieldTypeConfig()
          .get(2) == 0
      ) {
        list.removeAll { it.isFiltered }
      }
      
      // hasMore needs both a non-zero maxId and a non-empty list after filtering, so maxId 0
      // always yields false.
      CommonEntities(
        maxId != 0L && list.isNotEmpty(), list
      )
    }
  }
  
  override fun getCommentDraft(comment: StatusComment): Draft? =
    mDraftDataSource.findDraft(1L, comment.objectBoxId)
  
  override fun getCommentId(comment: StatusComment): Long = mCommentDataSource.saveLocalComment(comment)
  
  override fun findComment(localCmtId: Long): StatusComment? =
    mCommentDataSource.getLocalComment(localCmtId)
  
  override suspend fun loadComment(
    statusId: Long,
    commentId: Long,
    isFirstLoad: Boolean,
    reload: Boolean,
    mode: Int,
    commentLinkTouchListener: CommentLinkListener?,
    statusTouchListener: StatusLinkListener?
  ) {
    try {
      // A reload starts again from the first page; a load-more goes on from the cursor.
      if (reload) cursorId = 0
      if (reload) {
        if (!this.isFirstLoad) view?.showLoadingState()
        this.isFirstLoad = false
      }
      
      // With no view attached, nothing is fetched, though a reload has already reset cursorId.
      val commentView = view ?: return
      val data = requestCommentPage(
        false,
        statusId,
        commentId,
        isFirstLoad,
        mode,
        commentLinkTouchListener,
        null
      )
      commentView.showCommentPage(data)
    } catch (e: Exception) {
      e.printStackTrace()
      // The error state is shown only for a reload, but onLoadFailed is called on every failure.
      if (reload) view?.showErrorState()
      view?.onLoadFailed(e, false)
      CoroutineUtils.logError(e)
    }
  }
  
  override suspend fun fetchUser(userId: Long): User? =
    mProfileDataSource.fetchUserByPage("$userId", "", 1)
  
  override fun removeComment(localId: Long) {
    mCommentDataSource.deleteLocalComment(localId)
  }
  
  override fun setCommentsFrozen(frozen: Boolean) {
    // Throws if there is no current account; the flag is stored in followDeveloper and saved.
    GlobalApp.currentAccount!!.apply {
      followDeveloper = frozen
      mAccountDataSource.saveAccount(this)
    }
  }
}
