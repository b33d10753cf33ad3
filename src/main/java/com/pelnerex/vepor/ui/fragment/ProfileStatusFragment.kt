/*
 * Runs one user's timeline tab on TimelinePresenter. onViewReady reads the ProfileTab argument,
 * onLazyLoad loads the first page only when that tab exists, and refresh, retry and load more all
 * take its user id through uid(). The presenter answers through showTimeline, which replaces the
 * adapter's rows and posts FRAGMENT_LOAD_END for the host page. Image taps build a viewer
 * configuration from the tapped row and show it, and the host's status bar is restored through
 * UPDATE_IMMERSION_BAR events.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ProfileTab
import com.pelnerex.vepor.mvp.bean.Status
import app.mvp.contract.TimelinePresenter
import app.mvp.contract.TimelineView
import app.ui.listener.ProfileStatusDismissListener
import app.ui.listener.ProfileStatusImageLoader
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.util.ViewUtils.buildTransferConfig
import app.util.resolveThemeColor
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.layout_common_item_ui.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The "statuses" tab of a user's page: the user's own statuses, newest first, paged by id.
 */
class ProfileStatusFragment : BaseStatusMvpFragment(), TimelineView, MentionLinkListener, TopicLinkListener {

    /**
     * This is null until onViewReady, and uid() dereferences it with !!, so every load must come
     * after that.
     */
    private var profileTab: ProfileTab? = null

    override val mStatusAdapter: TimeLineAdapter by inject {
        // The lambda does nothing without a host activity, and the tapped view's parent must be a
        // RecyclerView for the cast. The configuration is stored in mViewerTransformer before the
        // viewer applies it.
        parametersOf(DisplayStyle.PROFILE_STYLE, { view: View, imageUrls: List<String>, position: Int ->
            hostActivity?.let { activity ->
                mViewerTransformer = buildTransferConfig(
                    activity, imageUrls, position, view.parent as RecyclerView, 2131231363,
                    ProfileStatusImageLoader(activity, this, imageUrls, position, view)
                )
                imageViewer.apply {
                    apply(mViewerTransformer)
                    show(ProfileStatusDismissListener(this@ProfileStatusFragment, imageUrls, position, view))
                }
            }
        })
    }

    override val presenter: TimelinePresenter by inject()

    private fun uid(): String = profileTab!!.userId.toString()

    override fun showTimeline(timeline: CommonEntities<Status>) {
        // Refresh is turned on again whenever a first page arrives.
        mCommonTabRefresh.isEnabled = true
        // setNewData gets a mutable copy of the page.
        mStatusAdapter.setNewData(timeline.list.toMutableList())
        if (timeline.hasMore) mStatusAdapter.loadMoreModule.loadMoreComplete()
        else mStatusAdapter.loadMoreModule.loadMoreEnd(false)
        if (timeline.list.isEmpty()) showEmpty() else showContent()
        // the page's header fills from the loaded user once its tab has loaded
        LiveEventBus.get<Boolean>("FRAGMENT_LOAD_END").post(true)
    }

    override fun onViewReady() {
        profileTab = arguments?.getParcelable("PROFILE_TAB")
    }

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        // Pull to refresh reloads without the loading page (clean is false).
        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch { loadFirstPage(false) }
        }
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Paging uses the first page's arguments behind a leading true. The fragment
                    // goes in twice because it is both the mention link listener and the topic
                    // link listener.
                    val entities = presenter.requestTimeline(
                        true, uid(), 20, false, mCommonItemRv.resolveThemeColor(R.attr.colorPrimary), this@ProfileStatusFragment, this@ProfileStatusFragment
                    )
                    mStatusAdapter.addData(entities.list)
                    if (entities.hasMore) mStatusAdapter.loadMoreModule.loadMoreComplete()
                    else mStatusAdapter.loadMoreModule.loadMoreEnd(false)
                } catch (e: Exception) {
                    // Any failure leaves the loaded rows in place and marks the footer failed.
                    mStatusAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    /** First page; clean shows the loading page first. */
    private suspend fun loadFirstPage(clean: Boolean) {
        presenter.refreshTimeline(
            clean, uid(), 20, false, mCommonItemRv.resolveThemeColor(R.attr.colorPrimary), this, this
        )
    }

    override suspend fun onLazyLoad() {
        // Without a tab argument, nothing loads at all.
        if (profileTab != null) loadFirstPage(true)
    }

    /**
     * A retry reloads with the loading page shown.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch { loadFirstPage(true) }
        Unit
    }

    override fun setupRecyclerView() {
        // The cast below assumes a DefaultItemAnimator; turning off change animations stops
        // changed rows from cross-fading.
        mCommonItemRv.layoutManager = LinearLayoutManager(requireActivity())
        (mCommonItemRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mCommonItemRv.adapter = mStatusAdapter
    }

    /** After the image viewer closes, the page's status bar is set again. */
    override fun initStatusBar() {
        ImmersionBar.with(requireActivity()).transparentStatusBar().init()
        updateImmersionBar()
    }

    override fun getLayoutId(): Int = R.layout.layout_common_item_ui

    override fun getLoadingTargetView(): View = mCommonItemRv

    override fun getRecyclerView(): RecyclerView = mCommonItemRv

    override fun getHeaderView(): View? = null

    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
    }

    override fun updateImmersionBar() {
        // Posts the host's name, ProfileActivity, on UPDATE_IMMERSION_BAR instead of setting the
        // bar here.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").post("ProfileActivity")
    }

    override fun onItemClick(position: Int, item: Status) {
        // Row taps and long taps go to the base class's openStatusDetail and showItemMenu.
        openStatusDetail(item)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.PROFILE_STYLE
}
