package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.pelnerex.vepor.util.ext.resolveThemeAttr
import kotlinx.android.synthetic.main.activity_inner_comment_detail.*
import kotlinx.coroutines.launch

/**
 * Appends the next page of replies. Every path, including failure or cancellation, ends with
 * pull-to-refresh on again and firstLoad cleared.
 */
class LoadMoreListener(private val activity: InnerCommentDetailActivity) : OnLoadMoreListener {
    override fun onLoadMore() {
        //加载更多
        activity.lifecycleScope.launch {
            try {
                // Pull-to-refresh is off while a page loads, so a refresh cannot start alongside
                // it.
                activity.mInnerCommentRefresh.isEnabled = false
                activity.commentAdapter.loadMoreModule.isEnableLoadMore = true
                // Stays true for the whole request, and the sort toggle refuses to act until the
                // finally block clears it.
                activity.firstLoad = true
                val entities = activity.presenter.requestCommentPage(
                    true,
                    activity.getRootComment().id,
                    activity.anchorId,
                    activity.sortAscending,
                    activity.mBackIcon.resolveThemeAttr(2130903850),
                    activity,
                    null
                )
                activity.commentAdapter.addData(entities.comments)
                // result decides which end state the adapter's footer shows after the new comments
                // are added.
                if (entities.result) {
                    activity.commentAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    activity.commentAdapter.loadMoreModule.loadMoreEnd()
                }
            } catch (e: Exception) {
                activity.commentAdapter.loadMoreModule.loadMoreFail()//加载失败，显示加载失败item
                e.printStackTrace()
            } finally {
                activity.mInnerCommentRefresh?.isEnabled = true
                activity.firstLoad = false
            }
        }
    }
}
