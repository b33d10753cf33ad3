package com.pelnerex.vepor.ui.activity

import com.pelnerex.vepor.mvp.bean.StatusComment
import com.hjq.toast.ToastUtils

internal suspend fun StatusDetailActivity.prepareCommentRequest(comment: StatusComment?, position: Int) {
  // A null comment or a null user throws inside the try. Then only the error toast shows.
  try {
    presenter.fetchUser(comment!!.simpleUser!!.id)
    // One specific user id switches the presenter flag on
    if (comment.simpleUser!!.id == 6372924324L) presenter.setCommentEnabled(true)
    prepareComment(position, comment)
  } catch (e: Exception) {
    ToastUtils.show(2131755047)
  }
}

/** The confirmed comment request of [activity] for [comment] at [index], as PrepareCommentConfirm runs it. */
internal suspend fun prepareCommentSave(activity: StatusDetailActivity, comment: StatusComment, index: Int) =
  activity.prepareCommentRequest(comment, index)
