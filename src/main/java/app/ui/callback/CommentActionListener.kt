/*
 * Handles a choice from a comment's action menu on InnerCommentDetailActivity. The chosen label
 * picks one branch: hand the comment to the activity's handleCommentAction, open another activity
 * with the comment's data, show a further XPopup dialog, or clear the filtered flag on the adapter
 * row. The position given to the constructor is the comment's index in commentAdapter.data. It is
 * used both by the delete listener and by the row update. The listener keeps no state of its own;
 * every effect goes through the activity, its presenter or its adapter.
 */
package app.ui.callback

import android.content.Intent
import android.os.Bundle
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.hjq.toast.ToastUtils
import app.util.ViewUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * position indexes commentAdapter.data, not the adapter's item list, which is why the un-filter
 * branch adds a header offset before notifying.
 */
class CommentActionListener(
    private val activity: InnerCommentDetailActivity,
    private val comment: StatusComment,
    private val position: Int
) : OnSelectListener {
    /**
     * item is compared with each ViewUtils.getString value in turn; an item matching none does nothing.
     */
    override fun onSelect(index: Int, item: String) {
        // when takes the first matching branch, so if two resource strings ever resolve to the
        // same text, only the earlier branch runs.
        when {
            (item == ViewUtils.getString(2131755781)) -> {
                // Action code 0 is passed with the comment unchanged; what the code means is
                // decided inside handleCommentAction.
                activity.handleCommentAction(0, comment)
            }
            (item == ViewUtils.getString(2131755192)) -> {
                // The report page address carries comment.id as its rid query value, so the page
                // opened is specific to this comment.
                val url =
                    "https://service.account.weibo.com/reportspamobile?rid=${comment.id}&type=2&from=40000"
                // The intent is built with apply and then started with run, so the Bundle holding
                // the URL is already attached when startActivity receives it.
                Intent(activity, WebViewActivity::class.java).apply {
                    putExtras(Bundle().apply { putString("LOGIN_VERIFY_URL", url) })
                }.run {
                    activity.startActivity(this)
                }
            }
            (item == ViewUtils.getString(2131755235)) -> {
                // Confirm deletes the comment through InnerCommentDeleteListener; cancel does
                // nothing.
                XPopup.Builder(activity).asCenterConfirm(
                    "",
                    ViewUtils.getString(2131755911),
                    ViewUtils.getString(2131755126),
                    ViewUtils.getString(2131755196),
                    InnerCommentDeleteListener(activity, position, comment),
                    StatusCancelNoOpListener,
                    false
                ).show()
            }
            (item == ViewUtils.getString(2131755207)) -> {
                // Shows a bottom list of three entries: the first is formatted with the author's
                // screen name, and the other two are fixed labels. The handler below checks only
                // the two fixed labels and treats any other text as the first entry.
                XPopup.Builder(activity).asDownList(
                    null,
                    listOf(
                        activity.resources.getString(
                            2131755212,
                            comment.simpleUser!!.screenName
                        ),
                        ViewUtils.getString(2131755208),
                        ViewUtils.getString(2131755209)
                    )
                ) { _, text ->
                    when {
                        text == ViewUtils.getString(2131755208) -> {
                            ViewUtils.copyToClipboard(activity, comment.originalContent)
                            ToastUtils.show(2131755917)
                        }
                        text == ViewUtils.getString(2131755209) -> {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    FreedomCopyStatusActivity::class.java
                                ).apply {
                                    putExtra("STATUS_ORIGINAL_TEXT", comment.originalContent)
                                })
                        }
                        else -> {
                            // Reached by the first, name-formatted entry; it copies just the
                            // screen name, not the formatted label shown in the list.
                            ViewUtils.copyToClipboard(activity, comment.simpleUser!!.screenName)
                            ToastUtils.show(2131755917)
                        }
                    }
                }.show()
            }
            (item == ViewUtils.getString(2131755785)) -> {
                // The repost draft is built by ViewUtils.toRepostStatus from both the activity's
                // mCommentStatus and this comment, and is sent under EDITABLE_STATUS.
                Intent(activity, RepostStatusActivity::class.java).apply {
                    putExtra(
                        "EDITABLE_STATUS",
                        ViewUtils.toRepostStatus(activity.mCommentStatus, comment)
                    )
                }.run {
                    activity.startActivity(this)
                }
            }
            (item == ViewUtils.getString(2131755799)) -> {
                // The comment is changed in place before it is passed on. type and fourthText are
                // set first, so both getCommentId and handleCommentAction(1, …) see the new
                // values.
                comment.type = 2L
                comment.fourthText = ViewUtils.getString(2131755822)
                activity.presenter.getCommentId(comment)
                activity.handleCommentAction(1, comment)
            }
            (item == ViewUtils.getString(2131755162)) -> {
                // The flag is cleared in the backing data before notifyItemChanged, so the rebind
                // reads the un-filtered state.
                activity.commentAdapter.data[position].isFiltered = false
                // Adds one when hasHeaderLayout() is true, e.g. data index 3 becomes item 4; payload 22 lets the
                // adapter do a partial rebind.
                activity.commentAdapter.notifyItemChanged(
                    position + (if (activity.commentAdapter.hasHeaderLayout()) 1 else 0),
                    22
                )
            }
        }
    }
}
