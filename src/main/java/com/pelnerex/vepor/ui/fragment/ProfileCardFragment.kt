/*
 * Shows one profile tab's status list in a pull-to-refresh list that loads only when first shown.
 * onViewReady reads the tab from the arguments. onLazyLoad then either reports the shielded state
 * through the listener or asks the presenter's searchTimeline for the first page, which arrives in
 * showTimeline. Refresh, retry and a change of shield state call searchTimeline again, while
 * load-more calls fetchTimeline itself and appends the result. shieldState and lazyLoaded are
 * shared by all these paths, and the event bus can change shieldState at any time.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ProfileTab
import com.pelnerex.vepor.mvp.bean.Status
import app.mvp.contract.TimelineModel
import app.mvp.contract.TimelineView2
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.dpToPx
import com.pelnerex.vepor.utils.hasAccountPermission
import app.util.resolveThemeColor
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.layout_common_item_ui.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.Divider
import app.ui.listener.ProfileCardDismissListener
import app.ui.listener.ProfileCardImageLoader

class ProfileCardFragment : BaseStatusMvpFragment(), TimelineView2, MentionLinkListener, TopicLinkListener {

    /**
     * Stays null until onViewReady finds the tab in the arguments; every request path checks it
     * first, and with no tab no request is made.
     */
    private var profileTab: ProfileTab? = null
    /**
     * Starts from the tab argument, follows the event bus and goes back to false whenever a
     * timeline arrives.
     */
    private var shieldState = false

    /**
     * Makes onLazyLoad run only once, and lets an unshield event reload only if that first load
     * has already run.
     */
    private var lazyLoaded = false

    /**
     * The injected adapter gets the profile style and an image-click callback that builds a viewer
     * config from the clicked view, its parent RecyclerView and the URL list; the callback does
     * nothing when there is no host activity.
     */
    override val mStatusAdapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.PROFILE_STYLE, { view: View, imageUrls: List<String>, position: Int ->
            hostActivity?.let { activity ->
                mViewerTransformer = buildTransferConfig(
                    activity, imageUrls, position, view.parent as RecyclerView, 2131231363
                , ProfileCardImageLoader(activity, this@ProfileCardFragment, imageUrls, position, view))
                // The config has to be applied before show so the viewer opens with this click's
                // images and position.
                imageViewer.apply {
                    apply(mViewerTransformer)
                    show(ProfileCardDismissListener(this@ProfileCardFragment, imageUrls, position, view))
                }
            }
        })
    }

    override val presenter: TimelineModel by inject()

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // Only a value that differs from shieldState is acted on, so posting the same state twice
        // does nothing.
        LiveEventBus.get<Boolean>("UPDATE_TAB_WITH_SHIELD_STATE").observe(this, {
            val update = it as Boolean
            if (update != shieldState) {
                shieldState = update
                // Shielding reports the two theme colors through the listener and turns off
                // pull-to-refresh, so the hidden list cannot be reloaded.
                if (update) {
                    listener?.onCountChanged(
                        mCommonItemRv.resolveThemeColor(R.attr.userStatusesCount),
                        mCommonItemRv.resolveThemeColor(R.attr.profileShieldTabColor)
                    )
                    mCommonTabRefresh.isEnabled = false
                } else if (lazyLoaded) {
                    profileTab?.let { tab ->
                        lifecycleScope.launch {
                            // The first argument is true here, as in onLazyLoad and retry, while
                            // pull-to-refresh passes false.
                            presenter.searchTimeline(
                                true,
                                tab.containerId,
                                hasAccountPermission(this@ProfileCardFragment),
                                mCommonItemRv.resolveThemeColor(R.attr.colorPrimary),
                                this@ProfileCardFragment,
                                this@ProfileCardFragment
                            )
                        }
                    }
                }
            }
        })
    }

    override fun showTimeline(entities: CommonEntities<Status>) {
        // Reset so that a later shield event carrying true counts as a change again.
        shieldState = false
        val newStatuses = entities.list
        // An empty result turns off both refresh and load-more, so the list stays empty until the
        // shield event or retry loads it again.
        if (newStatuses.isEmpty()) {
            mCommonTabRefresh.isEnabled = false
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            showMessage("请求的资源为空")
            // the page-state loading of the first load gives way to the empty list, as showEmpty below does for a full one
            showEmpty()
        } else {
            // setNewData replaces the rows, so a refresh never stacks onto the old page.
            mStatusAdapter.setNewData(newStatuses.toMutableList())
            mCommonTabRefresh.isEnabled = true
            // With more pages, loadMoreComplete plus enabling lets the footer fire the listener
            // again; otherwise loadMoreEnd(false) leaves the list in its end state.
            if (entities.hasMore) {
                mStatusAdapter.loadMoreModule.loadMoreComplete()
                mStatusAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                mStatusAdapter.loadMoreModule.loadMoreEnd(false)
            }
            showEmpty()
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        // Attached before the listeners are set, so the presenter already has its view when any of
        // them fires.
        presenter.attachView(this)

        // Load-more is turned off before reloading so a footer load cannot append to a list that
        // is being replaced; showTimeline turns it back on when hasMore is true.
        mCommonTabRefresh.setOnRefreshListener {
            profileTab?.let { tab ->
                lifecycleScope.launch {
                    mStatusAdapter.loadMoreModule.isEnableLoadMore = false
                    presenter.searchTimeline(
                        false,
                        tab.containerId,
                        hasAccountPermission(this@ProfileCardFragment),
                        mCommonItemRv.resolveThemeColor(R.attr.colorPrimary),
                        this@ProfileCardFragment,
                        this@ProfileCardFragment
                    )
                }
            }
        }

        // Refresh stays off until a non-empty first page arrives or a load-more finishes.
        mCommonTabRefresh.isEnabled = false
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Refresh is off while a page is fetched, and the finally block turns it back
                    // on whether the fetch worked or threw.
                    mCommonTabRefresh.isEnabled = false
                    // With no tab the footer goes to its failed state at once instead of waiting.
                    if (profileTab == null) mStatusAdapter.loadMoreModule.loadMoreFail()
                    else {
                        val entities = presenter.fetchTimeline(
                            sinceCurrent = true,
                            param = profileTab!!.containerId,
                            isAccount = hasAccountPermission(this@ProfileCardFragment),
                            colorAccent = mCommonItemRv.resolveThemeColor(R.attr.colorPrimary),
                            from = this@ProfileCardFragment,
                            relatedView = this@ProfileCardFragment
                        )
                        // Appends to the current rows, for example 20 shown plus 20 fetched gives
                        // 40.
                        mStatusAdapter.addData(entities.list)
                        if (entities.hasMore)
                            mStatusAdapter.loadMoreModule.loadMoreComplete()
                        else mStatusAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mStatusAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    override fun onViewReady() {
        if (arguments != null) {
            // When the key is missing, profileTab stays null and shieldState falls back to false.
            profileTab = arguments?.getParcelable("PROFILE_TAB")
            shieldState = profileTab?.profileShielded ?: false
        }
    }

    override suspend fun onLazyLoad() {
        // The flag is set before the request, so a later call does nothing even if this load
        // fails; onLoadRetry is the way to try again.
        if (!lazyLoaded) {
            lazyLoaded = true
            if (profileTab != null) {
                // A shielded tab makes no request and only passes 12, null and the two theme
                // colors to the listener.
                if (shieldState) {
                    listener?.onResult(
                        12,
                        null,
                        mCommonItemRv.resolveThemeColor(R.attr.userStatusesCount),
                        mCommonItemRv.resolveThemeColor(R.attr.profileShieldTabColor)
                    )
                } else {
                    presenter.searchTimeline(
                        true,
                        profileTab!!.containerId,
                        hasAccountPermission(activity),
                        mCommonItemRv.resolveThemeColor(R.attr.colorPrimary),
                        this, this
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupRecyclerView() {
        mCommonItemRv.layoutManager = LinearLayoutManager(requireActivity())
        (mCommonItemRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mCommonItemRv.adapter = mStatusAdapter
        val context = requireContext()
        // Depending on the app settings, the list starts with an empty header view
        if (GlobalApp.appSettings.headerMode == 0) {
            val header = View(context)
            header.layoutParams = LinearLayout.LayoutParams(-1, dpToPx(0))
            mStatusAdapter.addHeaderView(header)
        }
        addItemDivider()
    }

    /**
     * Draws 8 dp dividers in the theme's divider color only between items, hiding the first, last
     * and side dividers. updateTheme calls it again to pick up a new color.
     */
    fun addItemDivider() {
        val context = requireContext()
        context.dividerBuilder().apply {
            visibilityProvider(object : VisibilityProvider { override fun isDividerVisible(grid: Grid, divider: Divider) = !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider })
            color(mCommonItemRv.resolveThemeColor(R.attr.itemDividerColor))
            size(dpToPx(8))
        }.build().addTo(mCommonItemRv)
    }

    override fun getLayoutId(): Int = R.layout.layout_common_item_ui

    override fun getLoadingTargetView(): View = mCommonItemRv

    override fun getRecyclerView(): RecyclerView = mCommonItemRv

    override fun getHeaderView(): View? = null

    /**
     * Stops the pull-to-refresh spinner whenever it is called.
     */
    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
    }

    fun isTitleBarEnabled(): Boolean = false

    override fun onFragmentHidden() { }

    /**
     * Posts "ProfileActivity" on the immersion-bar channel and leaves the bar update to whoever
     * listens there.
     */
    override fun updateImmersionBar() {
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR")
            .post("ProfileActivity")
    }

    /**
     * A tap opens the status detail.
     */
    override fun onItemClick(position: Int, item: Status) {
        openStatusDetail(item)
    }

    /**
     * A long press opens the item menu for that row.
     */
    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun onItemChildClick(position: Int, item: Status) {
    }

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.PROFILE_STYLE

    override fun updateTheme() {
        super.updateTheme()
        mCommonItemRv.apply {
            setBackgroundColor(mCommonItemRv.resolveThemeColor(R.attr.mainColor))
            // Only when there is exactly one decoration, the divider from setup, is it swapped for
            // one in the current color; with none or several, decorations are left alone.
            if (mCommonItemRv.itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                addItemDivider()
            }
        }
        // A header sits at adapter position 0, so data rows start at 1. For example, a header plus
        // 30 rows updates positions 1 to 30 with payload 19.
        if (mStatusAdapter.hasHeaderLayout())
            mStatusAdapter.notifyItemRangeChanged(1, mStatusAdapter.data.size, 19)
        else
            mStatusAdapter.notifyItemRangeChanged(0, mStatusAdapter.data.size, 19)
    }

    /**
     * Retry runs the same search as the first load and does nothing when there is no tab; the
     * final Unit is the lambda's explicit return value.
     */
    override fun onLoadRetry(): () -> Unit = {
        profileTab?.let { tab ->
            lifecycleScope.launch {
                presenter.searchTimeline(
                    true,
                    tab.containerId,
                    hasAccountPermission(this@ProfileCardFragment),
                    mCommonItemRv.resolveThemeColor(R.attr.colorPrimary),
                    this@ProfileCardFragment,
                    this@ProfileCardFragment
                )
            }
        }
        Unit
    }
}
