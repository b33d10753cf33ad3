/*
 * Handles the choice made in a comment's action menu on the status detail screen. The chosen label
 * is compared with string resources, so the menu and these branches must be built from the same
 * strings, and an unmatched label does nothing. Depending on the choice, it hands off to
 * StatusDetailActivity, starts another activity, opens a nested popup, or changes the comment and
 * its row in place.
 */
package app.ui.listener

import android.content.Intent
import android.os.Bundle
import app.util.ViewUtils
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.hjq.toast.ToastUtils

class StatusCommentActionListener constructor(val fragment: StatusCommentFragment,
                                              val position: Int,
                                              val comment: StatusComment) : OnSelectListener {

    override fun onSelect(id: Int, text: String?) {
        // Branches are matched by displayed text, not by id, and the first equal branch wins. Two
        // actions sharing one label would therefore always run the earlier branch.
        when (text) {
            ViewUtils.getString(2131755781) -> {
                // Records which row this comment sits in, keyed by its id, before asking the
                // activity to prepare mode 0 for it.
                fragment.commentIndexMap[comment.id] = position
                (fragment.requireActivity() as StatusDetailActivity).prepareComment(0, comment)
            }

            ViewUtils.getString(2131755785) -> {
                val context = fragment.requireContext()
                // Builds an editable repost status from the detail status and this comment.
                // RepostStatusActivity receives it under EDITABLE_STATUS.
                val status = ViewUtils.toRepostStatus(fragment.getDetailStatus(), comment)
                val intent = Intent(context, RepostStatusActivity::class.java)
                intent.putExtra("EDITABLE_STATUS", status)
                context.startActivity(intent)
            }

            ViewUtils.getString(2131755192) -> {
                val context = fragment.requireContext()
                // The comment id is inserted into a fixed report-page address. WebViewActivity
                // loads that address from the LOGIN_VERIFY_URL extra.
                val url = "https://service.account.weibo.com/reportspamobile?rid=" +
                        comment.id + "&type=2&from=40000"
                val intent = Intent(context, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("LOGIN_VERIFY_URL", url)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }


            ViewUtils.getString(2131755207) -> {
                // Opens a nested copy menu whose first entry is a formatted string containing the
                // author's screen name. simpleUser must be non-null here, or the !! throws before
                // the popup appears.
                XPopup.Builder(fragment.requireContext()).asDownList(
                        null,
                        listOf(fragment.requireContext().resources.getString(2131755212, comment.simpleUser!!.screenName),
                                ViewUtils.getString(2131755208),
                                ViewUtils.getString(2131755209)),
                        selectListener = object : OnSelectListener {
                            override fun onSelect(id: Int, text: String?) {
                                // The first entry's text varies with the screen name, so it is
                                // caught by the else branch rather than by value. That branch
                                // copies the screen name.
                                when (text) {
                                    ViewUtils.getString(2131755208) -> {
                                        ViewUtils.copyToClipboard(fragment.requireContext(), comment.originalContent)
                                        ToastUtils.show(2131755917)
                                    }
                                    ViewUtils.getString(2131755209) -> {
                                        val context = fragment.requireContext()
                                        // Sends the raw comment text to FreedomCopyStatusActivity
                                        // under STATUS_ORIGINAL_TEXT, where it can be selected
                                        // freely.
                                        Intent(fragment.context, FreedomCopyStatusActivity::class.java).apply {
                                            putExtra("STATUS_ORIGINAL_TEXT", comment.originalContent)
                                            context.startActivity(this)
                                        }
                                    }
                                    else -> {
                                        ViewUtils.copyToClipboard(fragment.requireContext(), comment.simpleUser!!.screenName)
                                        ToastUtils.show(2131755917)
                                    }
                                }
                            }
                        }
                ).show()
            }

            // Deletion waits for this confirm dialog. Only a confirm runs
            // StatusCommentDeleteListener, and cancel goes to the shared no-op listener.
            ViewUtils.getString(2131755235) -> XPopup.Builder(fragment.requireContext()).asCenterConfirm(
                    "", ViewUtils.getString(2131755911),
                    ViewUtils.getString(2131755126), ViewUtils.getString(2131755196),
                    StatusCommentDeleteListener(fragment, position, comment),
                    NoOpCancelListener
            ).show()

            ViewUtils.getString(2131755799) -> {
                // Marks the comment with type 2 and a status label and saves it locally through
                // the presenter. Only then does it ask the activity to prepare mode 1 with the
                // updated comment.
                comment.type = 2L
                comment.fourthText = ViewUtils.getString(2131755822)
                fragment.presenter.saveComment(comment)
                (fragment.requireActivity() as StatusDetailActivity).prepareComment(1, comment)
            }

            ViewUtils.getString(2131755162) -> {
                // Unhides a filtered comment by clearing isFiltered on the adapter item at
                // position, then redraws that row with payload 22. The position must still point
                // at this comment.
                fragment.commentAdapter.data[position].isFiltered = false
                // the adapter position is shifted by one when a header is shown
                fragment.commentAdapter.notifyItemChanged(
                        position + (if (fragment.commentAdapter.hasHeaderLayout()) 1 else 0), 22)
            }
        }
    }
}
