/*
 * Adds the reply list's two headers and binds the page-state view. The root comment view is added
 * first and the sort header second, so the headers appear in that order. Binding waits until the
 * loading container has been laid out. The sort header flips the order and reloads the replies,
 * but it refuses while firstLoad marks a load as running.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.R
import app.ui.base.PageStateController
import app.util.resolveThemeAttr
import com.pelnerex.vepor.util.ext.showContentView
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_inner_comment_detail.*
import kotlinx.coroutines.launch

internal suspend fun InnerCommentDetailActivity.setupRecyclerView() {
    mRootCommentView = createRootCommentView()
    commentAdapter.addHeaderView(mRootCommentView)
    // Posting runs the check after the current layout pass. If the container is still not laid
    // out, a one-shot layout listener binds it instead.
    mInnerCommentLoadView.post {
        if(ViewCompat.isLaidOut(mInnerCommentLoadView) && !mInnerCommentLoadView.isLayoutRequested) {
            stateView =
                PageStateController.getInstance().bindView(mInnerCommentLoadView).also {
                    it.callback = getRetryAction()
                }
            showContentView()
        } else {
            mInnerCommentLoadView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener is removed first so later layout changes do not bind the state
                    // view again.
                    v.removeOnLayoutChangeListener(this)
                    stateView =
                        PageStateController.getInstance().bindView(mInnerCommentLoadView).also {
                            it.callback = getRetryAction()
                        }
                    showContentView()
                }
            })
        }
    }
    val onClick = View.OnClickListener {
        // A second toggle during a running load or refresh would start an overlapping request, so
        // the click is refused with a toast.
        if (firstLoad) {
            ToastUtils.show(2131755612)
            return@OnClickListener
        }
        sortAscending = !sortAscending
        lifecycleScope.launch{
            firstLoad = true
            presenter.loadComments(
                getRootComment().id, anchorId, sortAscending,
                    true, mBackIcon.resolveThemeAttr(2130903850), this@setupRecyclerView, null
            )
        }
        // The label changes at once, before the reload finishes. It is looked up among the clicked
        // view's descendants.
        it.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)
            .text = sortText
    }
    commentAdapter.addHeaderView(
        layoutInflater
            .inflate(2131427510, mInnerCommentRv, false).also {
                it.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text =
                    sortText
                it.findViewById<LinearLayoutCompat>(R.id.mReplySortView)
                    .setOnClickListener(onClick)
            }
    )
}
