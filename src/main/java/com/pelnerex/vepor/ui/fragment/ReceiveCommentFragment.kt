/*
 * Pages received comments through ReplyPresenter. loadReplies fetches a first page for the current
 * filterType and link colour, requestReplies returns later pages, and showReplies decides whether
 * refresh and load more are on. Refresh and load more each turn the other off while they run. The
 * filter header, the ON_RELOAD_RECEIVE_COMMENT event and the theme update all act on the same
 * adapter, whose header row shifts comment positions by one. A second class receives the header's
 * filter choice and reloads only when that choice changes.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.contract.ReplyPresenter
import app.mvp.contract.ReplyView
import app.ui.listener.ReceiveCommentBackClick
import app.ui.listener.ReceiveCommentFilterClick
import app.ui.listener.ReceiveCommentScrollTop
import app.util.ViewUtils
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.showToast
import app.util.getThemeColor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.interfaces.OnSelectListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseInteractCommentMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.service.resetUnreadCount
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import kotlinx.android.synthetic.main.common_multi_list.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Comments received by the current user, hosted by SingleOneFragmentActivity (type 0). A header
 * filters all comments (0) or only those of people I follow (1). The unread comment count it is
 * opened with (UNREAD_MESSAGE) is cleared on the server once the list shows.
 */
class ReceiveCommentFragment : BaseInteractCommentMvpFragment<ReplyPresenter>(), ReplyView {

    var filterType = 0

    /**
     * The getter gets the JVM name presenterValue because a getter named getPresenter would clash
     * with the explicit getPresenter() below.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: ReplyPresenter by inject()

    override val layoutId: Int
        get() = R.layout.common_multi_list

    override fun getPresenter(): ReplyPresenter = presenter

    override fun getAdapterLayoutId(): Int = 0

    override fun getBindingView(): View = mCommonList

    /**
     * The colour is read from the theme on every access, so loads after a theme change use the new
     * accent colour.
     */
    private val linkColor: Int
        get() = mCommonList.getThemeColor(R.attr.colorAccent)

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        applyStatusBarPadding(mCommonContainer)
        mCommonToolbarTitle.setText(R.string.tab_comments)
        mBackIcon.setOnClickListener(ReceiveCommentBackClick(this))
        mCommonToolbar.setOnClickListener(ReceiveCommentScrollTop(this))
        mCommonList.layoutManager = LinearLayoutManager(requireActivity())
        mCommonList.adapter = commentAdapter
        // The header makes the adapter's first position the filter row, which updateTheme skips
        // when it notifies the comments.
        commentAdapter.addHeaderView(
            layoutInflater.inflate(R.layout.component_item_filter_header, mCommonList, false).also {
                it.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = filterDescription
                it.findViewById<LinearLayoutCompat>(R.id.mFilterChoose).setOnClickListener(ReceiveCommentFilterClick(this))
            }
        )
        mCommonRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Load more is turned off before the refresh starts; showReplies turns it back on
                // only when more pages exist.
                commentAdapter.loadMoreModule.isEnableLoadMore = false
                presenter.loadReplies(false, filterType, linkColor, this@ReceiveCommentFragment, null)
            }
        }
        // Refresh stays off until showReplies gets a non-empty first page.
        mCommonRefresh.isEnabled = false
        commentAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Refresh is off while a page loads. finally turns it back on whatever the
                    // result, but only while the fragment still has a view for mCommonRefresh.
                    mCommonRefresh.isEnabled = false
                    val result = presenter.requestReplies(filterType, linkColor, this@ReceiveCommentFragment, null)
                    commentAdapter.addData(result.list)
                    if (result.hasMore) commentAdapter.loadMoreModule.loadMoreComplete()
                    else commentAdapter.loadMoreModule.loadMoreEnd()
                } catch (e: Exception) {
                    e.printStackTrace()
                    commentAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    view?.let { mCommonRefresh.isEnabled = true }
                }
            }
        }
        // The observer uses the fragment's own lifecycle, not its view's. Each event jumps to the
        // top, waits 20 ms, shows the spinner and reloads the current filter.
        LiveEventBus.get("ON_RELOAD_RECEIVE_COMMENT", Boolean::class.java).observe(this, Observer {
            lifecycleScope.launch {
                (mCommonList.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
                delay(20)
                mCommonRefresh.isRefreshing = true
                presenter.loadReplies(false, filterType, linkColor, this@ReceiveCommentFragment, null)
            }
        })
    }

    override fun onViewReady() {
        // Only the cmt count the screen was opened with is reset, under the key cmt; without the
        // argument, nothing is reset.
        arguments?.getParcelable<UnreadMessage>("UNREAD_MESSAGE")
            ?.let { requireContext().resetUnreadCount("cmt", UnreadMessage(cmt = it.cmt)) }
    }

    override suspend fun loadData() {
        // The first load and createCallback pass true; refresh and the reload event pass false.
        presenter.loadReplies(true, filterType, linkColor, this, null)
    }

    override fun createCallback(): () -> Unit = {
        lifecycleScope.launch {
            presenter.loadReplies(true, filterType, linkColor, this@ReceiveCommentFragment, null)
        }
    }

    override fun showReplies(replies: CommonEntities<StatusComment>) {
        // An empty first page turns off both refresh and load more, clears the rows and shows a
        // toast.
        if (replies.list.isEmpty()) {
            mCommonRefresh.isEnabled = false
            commentAdapter.loadMoreModule.isEnableLoadMore = false
            commentAdapter.setList(replies.list)
            showToast("\u8bf7\u6c42\u7684\u8d44\u6e90\u4e3a\u7a7a")
        } else {
            commentAdapter.setList(replies.list)
            mCommonRefresh.isEnabled = true
            // When hasMore is true, the load is completed and load more is turned back on, undoing
            // what a refresh turned off.
            if (replies.hasMore) {
                commentAdapter.loadMoreModule.loadMoreComplete()
                commentAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                commentAdapter.loadMoreModule.loadMoreEnd()
            }
            showEmpty()
            // After a non-empty page, the presenter's refreshReplies runs in its own coroutine.
            lifecycleScope.launch { presenter.refreshReplies() }
        }
    }

    override fun onPostAction() {
        mCommonRefresh.isRefreshing = false
    }

    override fun updateTheme() {
        super.updateTheme()
        mCommonToolbar.setBackgroundColor(mCommonToolbar.getThemeColor(R.attr.colorPrimaryDark))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getThemeColor(R.attr.textColorPrimary))
        mBackIcon.setTextColor(mBackIcon.getThemeColor(R.attr.colorAccent))
        mCommonList.setBackgroundColor(mCommonList.getThemeColor(R.attr.colorPrimary))
        commentAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mFilterChoose)
            ?.background = ColorDrawable(mCommonList.getThemeColor(R.attr.colorMenu))
        // Notifying starts after the header, so with a header and 10 comments, positions 1 to 10
        // are rebound with a payload.
        commentAdapter.notifyItemRangeChanged(if (commentAdapter.hasHeaderLayout()) 1 else 0, commentAdapter.data.size, 19)
    }

    /** A comment on a status whose user id is 0 cannot be replied to; a toast names it instead. */
    override fun onCommentChildClick(position: Int, comment: StatusComment) {
        // A null status or user gives null, not 0, and goes to replyComment. A null contentSpan
        // falls back to the generic content text.
        if (comment.simpleStatus?.simpleUser?.id == 0L)
            showToast(getString(R.string.comment_to_where, comment.simpleStatus?.contentSpan ?: getString(R.string.content)))
        else replyComment(comment)
    }

    /**
     * A row tap opens the status without expanding it; the other two clicks open it expanded.
     */
    override fun onCommentRowClick(position: Int, comment: StatusComment) = openStatus(comment, false)

    override fun onCommentSecondaryClick(position: Int, comment: StatusComment) = openStatus(comment, true)

    override fun onCommentPrimaryClick(position: Int, comment: StatusComment) = openStatus(comment, true)

    private fun openStatus(comment: StatusComment, expand: Boolean) {
        startActivity(Intent(requireContext(), StatusDetailActivity::class.java).apply {
            putExtra("STATUS_ID", comment.statusId)
            putExtra("EXPAND_STATUS", expand)
        })
    }

    val filterDescription: String
        get() = when (filterType) {
            0 -> ViewUtils.getString(R.string.filter_option_all)
            1 -> ViewUtils.getString(R.string.filter_followings)
            else -> ""
        }
}

/**
 * The filter picked in ReceiveCommentFilterClick's list: a new choice updates the header and
 * reloads the comments.
 */
class `ReceiveCommentFragment$showFilterChoosePopup$1`(
    private val fragment: ReceiveCommentFragment,
    private val filterView: View
) : OnSelectListener {
    override fun onSelect(position: Int, text: String) {
        // Picking the filter already in use does nothing, so no reload runs.
        if (fragment.filterType == position) return
        fragment.filterType = position
        // The ?. call means the filter still changes and reloads even if the view lacks the label.
        filterView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)?.text = fragment.filterDescription
        // loadData reloads the first page for the new filter.
        fragment.lifecycleScope.launch { fragment.loadData() }
    }
}
