/*
 * Shows comment drafts in a list with a filter header, pull-to-refresh and load-more, loading
 * pages through the injected presenter, which calls back into showCommentList and onPostAction.
 * Event-bus channels keep the list in step with background work. Removing a draft takes its row
 * out, saves its position in mIdPositionMap and starts a DELETE_COMMENT_DRAFT task on
 * NetWorkService. A delete error reinserts the item at the position found in mIdPositionMap, and a
 * delete success drops the saved position. A child click opens a menu to resend, reply or cancel,
 * and theme changes recolor the header, the list and the divider.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseInteractCommentMvpFragment
import app.util.ViewUtils.dp2px
import app.util.ViewUtils.getStringRes
import app.util.getThemeColor
import com.pelnerex.vepor.ext.refreshCommentItem
import com.pelnerex.vepor.ext.setRippleBackground
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import org.koin.android.ext.android.inject
import app.mvp.contract.CommentModel
import app.mvp.contract.CommentListView2
import app.ui.listener.CommentDraftFilterListener
import kotlinx.android.synthetic.main.mvp_vstatus_layout.*
import kotlinx.coroutines.launch
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class CommentDraftFragment() : BaseInteractCommentMvpFragment<CommentModel>(), CommentListView2 {
    override val presenter: CommentModel by inject()
    /**
     * Filter code passed to every page load; getFilterDescription reads 0 (defaultFilter) as most
     * recent, 1 as sending and 2 as failed, and FilterChooseListener overwrites it with the chosen
     * menu index.
     */
    var filterType: Int = defaultFilter
    override fun getAdapterLayoutId(): Int {
        return R.layout.mvp_vstatus_layout
    }

    /** The page is the list layout that getAdapterLayoutId names. */
    override fun getLayoutId(): Int = getAdapterLayoutId()

    /**
     * The retry action reloads the first page with the current filterType, the same call
     * onLazyLoad makes.
     */
    override fun onLoadRetry(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenter.loadCommentPage(
                    isFreshPage = true,
                    type = filterType,
                    primaryColor = mCommonItemRv.getThemeColor(R.attr.colorPrimary),
                    view = this@CommentDraftFragment,
                    null
                )
            }

        }
    }

    /**
     * Holds where a draft sat when it was removed, so a failed delete can put it back there; a
     * DELETE_COMMENT_DRAFT_SUCCESS event removes the entry.
     */
    val mIdPositionMap by lazy { mutableMapOf<Long, Int>() }
    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun initEventBus() {
        super.initEventBus()
        // The payload is cast to StatusComment, so posting any other type here throws; the comment
        // is removed by lookup of its objectBoxId and its draft deletion is queued.
        LiveEventBus.get<Any>("PREPARE_CREATE_COMMENT").observe(this) {
            it as StatusComment
            removeCommentDraft(this, comment = it)
        }
        LiveEventBus.get<Any>(
            "POST_COMMENT_ERROR"
        ).observe(this) { localId ->
            localId as Long
            // A failed post reinserts the comment; if it is not in the adapter, indexOf yields -1
            // and updateCommentList inserts it at the top.
            lifecycleScope.launch {
                presenter.findCommentByLocalId(localId)?.let { comment ->
                    val position = commentAdapter.data.map { it.objectBoxId }.indexOf(comment.objectBoxId)
                    updateCommentList(position, comment)
                }
            }
        }
        LiveEventBus.get<Any>(
            "EDIT_COMMENT_DRAFT"
        ).observe(this) { draftId ->
            draftId as Long
            lifecycleScope.launch {
                // Only updates a row already in the list; nothing happens when the draft, its
                // comment or the target is null.
                presenter.findDraft(draftId).run {
                    this?.comment?.target?.let { updateItemWithUI(it) }
                }
            }
        }
        // Kind 0 removes the row whose objectBoxId equals the posted Long.
        LiveEventBus.get<Any>(
            "DELETE_COMMENT_DRAFT"
        ).observe(this, DraftEventObserver(0, this))
        // Kind 1 forgets the saved position once the delete task succeeds.
        LiveEventBus.get(
            "DELETE_COMMENT_DRAFT_SUCCESS", Long::class.java
        ).observe(this, DraftEventObserver(1, this))
        LiveEventBus.get(
            "DELETE_COMMENT_DRAFT_ERROR", StatusComment::class.java
        ).observe(this, Observer { draft ->
            lifecycleScope.launch {
                // With no saved position, -1 makes updateCommentList insert the draft at the top.
                val position = mIdPositionMap[draft.objectBoxId] ?: -1
                updateCommentList(position, draft)
            }
        })
    }

    override fun getBindingView(): View {
        return mLoadingScope
    }

    override suspend fun onLazyLoad() {
        presenter.loadCommentPage(
            isFreshPage = true,
            type = filterType,
            primaryColor = mCommonItemRv.getThemeColor(R.attr.colorPrimary),
            view = this@CommentDraftFragment,
            null
        )
    }

    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
    }

    override fun showCommentList(comments: CommonEntities<StatusComment>) {
        // An empty page turns off refresh and load-more and shows the no-drafts message, returning
        // before setList runs.
        if (comments.list.isEmpty()) {
            mCommonTabRefresh.isEnabled = false
            commentAdapter.apply {
                loadMoreModule.isEnableLoadMore = false
            }
            showMessage(
                getStringRes(R.string.no_comment_draft)
            )
            return
        }
        commentAdapter.apply {
            setList(comments.list)
            mCommonTabRefresh.isEnabled = true
            // With no further pages, loadMoreEnd stops load-more; otherwise it is re-enabled,
            // because a pull-to-refresh turns it off before reloading.
            if (!comments.hasMore) {
                loadMoreModule.loadMoreEnd()
            } else {
                loadMoreModule.loadMoreComplete()
                loadMoreModule.isEnableLoadMore = true
            }
        }
        showEmpty()
    }

    override fun updateTheme() {
        super.updateTheme()
        commentAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mVFilterLayout)
            ?.run {
                setBackgroundColor(getThemeColor(R.attr.colorPageBackground))
            }
        commentAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mFilterContainer)
            ?.run {
                setRippleBackground(
                    R.attr.colorCardBackground,
                    DrawableCreator.Builder()
                        .setUnPressedDrawable(
                            ColorDrawable(
                                getThemeColor(
                                    R.attr.colorCard
                                )
                            )
                        ), withBorder = true
                )
            }
        mCommonItemRv.apply {
            setBackgroundColor(getThemeColor(R.attr.colorCard))
            // When exactly one decoration is present, it is swapped for a fresh one from
            // initDivider; with any other count the decorations are left as they are.
            if (itemDecorationCount == 1) {
                mCommonItemRv.removeItemDecorationAt(0)
                initDivider()
            }

        }
        // Rebinding starts after the header row when there is one, so only draft rows are
        // refreshed.
        commentAdapter.notifyItemRangeChanged(
            if (commentAdapter.hasHeaderLayout()) 1 else 0,
            commentAdapter.data.size,
            19
        )
    }

    override fun onViewBound() {
        super.onViewBound()
        // The presenter is attached before any listener below can trigger a load.
        presenter.attachView(this)
        mCommonItemRv.adapter = commentAdapter
        val headerView = layoutInflater.inflate(R.layout.layout_filter_header, mCommonItemRv, false)
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterDescription()
        headerView.findViewById<LinearLayoutCompat>(R.id.mFilterContainer)
            .setOnClickListener(CommentDraftFilterListener(this@CommentDraftFragment))
        // The header takes the first adapter row, which is why updateTheme offsets its rebind
        // range by one.
        commentAdapter.addHeaderView(headerView)
        initDivider()
        mCommonTabRefresh.run {
            setOnRefreshListener {
                lifecycleScope.launch {
                    // Load-more is turned off during a refresh; showCommentList turns it back on
                    // only when more pages exist.
                    commentAdapter.loadMoreModule.isEnableLoadMore = false
                    presenter.loadCommentPage(
                        isFreshPage = false,
                        type = filterType,
                        primaryColor = mCommonItemRv.getThemeColor(R.attr.colorPrimary),
                        view = this@CommentDraftFragment,
                        null
                    )
                }
            }
            // Refresh stays off until showCommentList receives a non-empty list.
            isEnabled = false
        }
        commentAdapter.loadMoreModule.run {
            setOnLoadMoreListener {
                lifecycleScope.launch {
                    try {
                        // Refresh is turned off while a page is appended, and the finally block
                        // turns it back on whether the fetch succeeded or threw.
                        mCommonTabRefresh.isEnabled = false
                        presenter.fetchCommentPage(
                            type = filterType,
                            primaryColor = mCommonItemRv.getThemeColor(R.attr.colorPrimary),
                            view = this@CommentDraftFragment,
                            null
                        ).run {
                            commentAdapter.addData(list)
                            if (hasMore) {
                                loadMoreComplete()
                            } else {
                                loadMoreEnd()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Marking the load as failed lets the adapter offer load-more again.
                        commentAdapter.loadMoreModule.loadMoreFail()
                    } finally {
                        mCommonTabRefresh?.isEnabled = true
                    }
                }
            }
        }

    }

    override fun updateImmersionBar() {
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").post("DraftBoxActivity")
    }

    override fun onCommentRowClick(position: Int, item: StatusComment) {
        replyToComment(item)
    }

    override fun onCommentSecondaryClick(position: Int, item: StatusComment) {
        replyToComment(item)
    }

    override fun onCommentPrimaryClick(position: Int, item: StatusComment) {
        replyToComment(item)
    }

    /**
     * The menu indices follow the order of the icon and text arrays: 0 resend, 1 reply, 2 cancel
     * draft.
     */
    override fun onCommentChildClick(position: Int, item: StatusComment) {
        com.lxj.xpopup.XPopup.Builder(
            requireContext()
        ).asDownList(
            icons = arrayOf(
                R.string.icon_resend,
                R.string.icon_reply,
                R.string.icon_cancel_draft
            ),
            contentList = listOf(
                getStringRes(R.string.resend),
                getStringRes(R.string.reply),
                getStringRes(R.string.cancel_draft)
            ),
            selectListener = { index, _ ->
                when (index) {

                    0 -> {
                        // Resending needs a stored Draft for the comment's objectBoxId, and the
                        // task id is that draft's id as a string; without a draft, nothing is
                        // sent.
                        val draft: Draft? = presenter.getDraftByCommentId(item.objectBoxId)
                        if (draft != null) {
                            requireContext().startService(
                                Intent(
                                    requireContext(),
                                    PostCommentService::class.java
                                ).apply {
                                    putExtra(
                                        "ON_ADD_NETWORK_TASK", NetWorkTask(
                                            draft.id.toString(),
                                            NetWorkCategory.RESEND_POST_COMMENT,
                                            null
                                        )
                                    )
                                })
                        }

                    }

                    1 -> {
                        replyToComment(item)
                    }

                    2 -> {
                        // The known row position is passed, so removeCommentDraft skips its
                        // lookup.
                        removeCommentDraft(this, position, item)
                    }
                }
            }
        ).show()
    }

    fun replyToComment(comment: StatusComment) {
        startActivity(Intent(requireContext(), PostCommentActivity::class.java).apply {
            putExtra("DRAFT_COMMENT", comment)
        })
    }

    /**
     * Any filter code other than 0, 1 or 2 gives an empty description.
     */
    fun getFilterDescription(): String = when (filterType) {
        defaultFilter -> getStringRes(R.string.most_recent_draft)
        2 -> getStringRes(R.string.failed)
        1 -> getStringRes(R.string.sending)
        else -> ""
    }

    /**
     * Dividers are 8dp. Every line but the last is drawn in colorCard and the last in
     * colorPageBackground, and DividerSkipFilter decides which dividers appear.
     */
    private fun initDivider() {
        requireContext().dividerBuilder().apply {
            visibilityProvider(DividerSkipFilter())
            drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable =
                    if (divider.originY != grid.linesCount - 1) {
                        ColorDrawable(mCommonItemRv.getThemeColor(R.attr.colorCard))
                    } else {
                        ColorDrawable(mCommonItemRv.getThemeColor(R.attr.colorPageBackground))
                    }
            })
            size(dp2px(8))
        }
            .build()
            .addTo(mCommonItemRv)

    }

    /**
     * With no position, the row is found by objectBoxId, and a missing row (-1) is skipped; the
     * no-drafts message shows whenever the list ends up empty.
     */
    fun removeItemById(position: Int? = null, id: Long) {
        val pos = position ?: commentAdapter.data.map { it.objectBoxId }.indexOf(id)
        if (pos != -1) {
            commentAdapter.removeAt(pos)
        }
        if (commentAdapter.data.isEmpty()) {
            showMessage(
                getStringRes(R.string.no_comment_draft)
            )
        }
    }

    /**
     * The item's display fields are refreshed with the primary color first. The item is then
     * inserted at position, or at index 0 when position is -1 or the list is empty; an empty list
     * also calls showEmpty.
     */
    private suspend fun updateCommentList(position: Int, comment: StatusComment) {
        comment.refreshCommentItem(
            isFreshItem = true,
            primaryColor = mCommonItemRv.getThemeColor(R.attr.colorPrimary),
            null,
            view = this
        )

        if (commentAdapter.data.isEmpty()) {
            commentAdapter.addData(0, comment)
            showEmpty()
        } else {
            if (position != -1) {
                commentAdapter.addData(position, comment)
            } else {
                commentAdapter.addData(0, comment)
            }
        }
    }

    /**
     * The matching row, found by objectBoxId, is replaced in place; a draft not in the list is not
     * added.
     */
    private suspend fun updateItemWithUI(draft: StatusComment) {
        draft.refreshCommentItem(
            isFreshItem = true,
            primaryColor = mCommonItemRv.getThemeColor(R.attr.colorPrimary),
            null,
            view = this
        )
        val position =
            commentAdapter.data.map { it.objectBoxId }.indexOf(draft.objectBoxId)
        if (position != -1) {
            commentAdapter.setData(
                position,
                draft
            )
        }
    }

    companion object {
        const val defaultFilter = 0
        /**
         * When position is null, the row is found by objectBoxId. If it is not shown, nothing is
         * removed and no delete task starts. Otherwise the row is removed, its index is stored
         * under comment.id, and NetWorkService gets a task whose id is comment.id as a string and
         * which carries the comment.
         */
        fun removeCommentDraft(
            fragment: CommentDraftFragment,
            position: Int? = null,
            comment: StatusComment
        ) {
            val pos =
                position ?: fragment.commentAdapter.data.map { it.objectBoxId }
                    .indexOf(comment.objectBoxId)
            if (pos != -1) {
                fragment.apply {
                    removeItemById(pos, comment.id)
                    mIdPositionMap[comment.id] = pos
                    val netTaskId = comment.id.toString()
                    requireContext().startService(
                        Intent(
                            requireContext(),
                            NetWorkService::class.java
                        ).apply {
                            putExtra(
                                "ON_ADD_NETWORK_TASK",
                                NetWorkTask(
                                    netTaskId,
                                    NetWorkCategory.DELETE_COMMENT_DRAFT,
                                    comment
                                )
                            )
                        })
                }
            }
        }
    }

    fun getCommentListType(): Int = 3

    override fun isLazyLoadEnabled(): Boolean = false
}
