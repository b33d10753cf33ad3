package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnerex.vepor.util.ext.resolveThemeAttr
import kotlinx.android.synthetic.main.activity_inner_comment_detail.*
import kotlinx.coroutines.launch

/**
 * On pull-to-refresh, reloads replies using the current anchor and sort order.
 */
class RefreshListener(private val activity: InnerCommentDetailActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.lifecycleScope.launch {
            activity.commentAdapter.loadMoreModule.isEnableLoadMore = false
            // Blocks the sort toggle during the reload. This listener never clears it.
            activity.firstLoad = true
            activity.presenter.loadComments(
                activity.getRootComment().id,
                activity.anchorId,
                activity.sortAscending,
                false,
                activity.mBackIcon.resolveThemeAttr(2130903850),
                activity,
                null
            )
        }
    }
}
