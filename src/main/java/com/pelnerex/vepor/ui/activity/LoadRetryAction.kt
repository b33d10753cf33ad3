/*
 * Retries the comment load: invoked as a no-argument callback, it launches a coroutine in the
 * activity's lifecycle scope that reloads comments for the root comment with the current anchor
 * and sort order.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import app.util.ViewUtils
import kotlinx.coroutines.launch

class LoadRetryAction(private val activity: InnerCommentDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.lifecycleScope.launch {
            // Set before loading so the reload runs as a first load.
            activity.firstLoad = true
            activity.presenter.loadComment(
                activity.getRootComment().id,
                activity.anchorId,
                activity.sortAscending,
                true,
                // 2130903850 is a theme attribute id, resolved against the back icon
                ViewUtils.getAttrColor(activity.findViewById<IconView>(R.id.mBackIcon), 2130903850),
                activity,
                null
            )
        }
    }
}
