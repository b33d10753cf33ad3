package app.ui.callback

import android.content.Intent
import android.os.Bundle
import com.pelnerex.vepor.ext.asCenterListDialog
import com.pelnerex.vepor.ext.asConfirmDialog
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import g.m.a.a.l1.e
import g.p.b.m
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * Runs the menu entry chosen for one comment; position is its index in commentAdapter.data.
 */
class CommentActionListener(
    private val activity: InnerCommentDetailActivity,
    private val comment: StatusComment,
    private val position: Int
) : OnSelectListener {
    /**
     * item is compared with each e.v2 value in turn; an item matching none does nothing.
     */
    override fun onSelect(index: Int, item: String) {
        when {
            (item == e.v2(2131755781)) -> {
                activity.handleCommentAction(0, comment)
            }
            (item == e.v2(2131755192)) -> {
                // The comment id goes in as rid with type=2; the page opens in WebViewActivity
                // under LOGIN_VERIFY_URL.
                val url =
                    "https://service.account.weibo.com/reportspamobile?rid=${comment.id}&type=2&from=40000"
                Intent(activity, WebViewActivity::class.java).apply {
                    putExtras(Bundle().apply { putString("LOGIN_VERIFY_URL", url) })
                }.run {
                    activity.startActivity(this)
                }
            }
            (item == e.v2(2131755235)) -> {
                // Confirm and cancel go to InnerCommentBlockConfirmListener and
                // InnerCommentBlockCancelListener.
                XPopup.Builder(activity).asConfirmDialog(
                    "",
                    e.v2(2131755911),
                    e.v2(2131755126),
                    e.v2(2131755196),
                    InnerCommentBlockConfirmListener(activity, position, comment),
                    InnerCommentBlockCancelListener,
                    false
                ).show()
            }
            (item == e.v2(2131755207)) -> {
                // The first entry holds the commenter's screen name; simpleUser must be non-null,
                // or !! throws.
                XPopup.Builder(activity).asCenterListDialog(
                    null,
                    listOf(
                        activity.resources.getString(
                            2131755212,
                            comment.simpleUser!!.screenName
                        ),
                        e.v2(2131755208),
                        e.v2(2131755209)
                    )
                ) { _, text ->
                    when {
                        text == e.v2(2131755208) -> {
                            e.I0(activity, comment.originalContent)
                            m.a(2131755917)
                        }
                        text == e.v2(2131755209) -> {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    FreedomCopyStatusActivity::class.java
                                ).apply {
                                    putExtra("STATUS_ORIGINAL_TEXT", comment.originalContent)
                                })
                        }
                        else -> {
                            // This else branch serves the first entry, the screen name.
                            e.I0(activity, comment.simpleUser!!.screenName)
                            m.a(2131755917)
                        }
                    }
                }.show()
            }
            (item == e.v2(2131755785)) -> {
                Intent(activity, RepostStatusActivity::class.java).apply {
                    putExtra(
                        "EDITABLE_STATUS",
                        e.V(activity.mCommentStatus, comment)
                    )
                }.run {
                    activity.startActivity(this)
                }
            }
            (item == e.v2(2131755799)) -> {
                // type and fourthText are set before the presenter and handleCommentAction see the
                // comment.
                comment.type = 2L
                comment.fourthText = e.v2(2131755822)
                activity.presenter.likeComment(comment)
                activity.handleCommentAction(1, comment)
            }
            (item == e.v2(2131755162)) -> {
                // Shows a filtered comment again by clearing isFiltered at its data index.
                activity.commentAdapter.data[position].isFiltered = false
                // Adds one when y() is true, e.g. data index 3 becomes item 4; payload 22 lets the
                // adapter do a partial rebind.
                activity.commentAdapter.notifyItemChanged(
                    position + (if (activity.commentAdapter.y()) 1 else 0),
                    22
                )
            }
        }
    }
}
