/*
 * Shows a timeline of Status items in a RecyclerView under a collapsing toolbar, with
 * pull-to-refresh and paged load-more. The presenter fetches pages: loadStatuses for the first
 * page and refreshes, requestStatuses for later pages. It reports back through showStatusPage,
 * onLoadFailed, showHint or showLoadFailed, which switch the swipe-refresh and load-more flags and
 * post a LoadState on the "ON_PAGE_LOAD" event bus. Views are looked up through findCachedView,
 * whose cache lasts until onDestroyView clears it. App settings choose the header mode, the
 * toolbar scroll behaviour and the navigation bar handling, and theme changes recolour the views
 * and rebind the items.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.buildTransferConfig
import app.util.dp2px
import app.util.getColorLocal
import app.util.ViewUtils.showToast
import app.mvp.contract.StatusListPresenter
import app.mvp.contract.StatusPageView
import app.ui.listener.SuperTopicHomeBackListener
import app.ui.listener.SuperTopicHomeImageLoader
import app.ui.listener.SuperTopicHomeScrollTopListener
import app.ui.listener.SuperTopicHomeStatusDismissListener
import app.vepor.core.ui.listener.SuperTopicTopicOpenListener
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.LoadState
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves both as the StatusPageView the presenter reports to and as the swipe layout's refresh
 * listener, so presenter calls pass this fragment twice.
 */
class SuperTopicHomeFragment : BaseStatusMvpFragment(), StatusPageView,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("adapterValue")
    override val adapter: TimeLineAdapter by inject {
        // The image-click lambda gets the tapped image view, all image URLs of the item and the
        // tapped index. The view's parent must be the RecyclerView or the cast throws, and nothing
        // happens while hostActivity is null.
        parametersOf(DisplayStyle.HOME_STYLE, { view: View, imageUrls: List<String>, position: Int ->
            hostActivity?.let {
                val recyclerView = view.parent as RecyclerView
                transferConfig = it.buildTransferConfig(
                        imageUrls, position, recyclerView, 2131231363,
                        SuperTopicHomeImageLoader(it, this, imageUrls, position, view))
                val imageViewer = transferee
                imageViewer.apply(transferConfig)
                imageViewer.show(SuperTopicHomeStatusDismissListener(this, imageUrls, position, view))
            }
        })
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: StatusListPresenter by inject()

    private var headerView: View? = null

    override fun getLayoutId(): Int = 2131427444

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here keeps a recreated view from getting views of the destroyed
        // hierarchy.
        onDestroyViewCleanup()
    }

    override fun onDestroyViewCleanup() {
        viewCache?.clear()
    }

    /**
     * Maps a view id to its found view. It is created on the first lookup and is only cleared,
     * never set back to null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up once and keeps it until the view is destroyed
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id that findViewById could not resolve is searched
        // again on every call.
        var view = viewCache!![resId]
        if (view == null) {
            // With no view (before creation or after destruction) this returns null and caches
            // nothing; callers that cast with a non-null as then throw, so only the nullable casts
            // in the load-more finally block, getToolbarView and setupStatusBar tolerate it.
            val root = getView() ?: return null
            view = root.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    override fun onBindListeners() {
        super.onBindListeners()
        (findCachedView(R.id.mSearchStatusBtn) as IconView).setOnClickListener(SuperTopicTopicOpenListener(this))
    }

    override fun onViewBound() {
        super.onViewBound()
        // The view is attached before the listeners below can trigger any presenter call.
        presenter.attachView(this)
        // After this, swipe-to-refresh is left disabled; showStatusPage turns it on when a
        // non-empty page arrives, and the load-more finally block turns it on again.
        updateToolbarScrollFlags()

        (findCachedView(R.id.mBackIcon) as IconView).setOnClickListener(SuperTopicHomeBackListener(this))
        (findCachedView(R.id.mHomeToolbar) as Toolbar).setOnClickListener(SuperTopicHomeScrollTopListener(this))
        (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).setSize(SwipeRefreshLayout.DEFAULT)
        (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).setOnRefreshListener(this)
        (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isEnabled = false

        // During a page load the swipe is off, so a refresh cannot run at the same time. hasMore
        // decides between loadMoreComplete (more pages) and loadMoreEnd, and any exception becomes
        // loadMoreFail so the user can retry. The finally block uses a nullable cast so it does
        // not throw when the view is already gone.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isEnabled = false
                    adapter.loadMoreModule.isEnableLoadMore = true

                    val entities: CommonEntities<Status> = presenter.requestStatuses(true, isNightMode(),
                            (findCachedView(R.id.mStatusListView) as RecyclerView).getColorLocal(2130903850),
                            this@SuperTopicHomeFragment, this@SuperTopicHomeFragment)

                    // addData appends to the current list, unlike setList in showStatusPage, which
                    // replaces it.
                    adapter.addData(entities.list)
                    if (entities.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    adapter.loadMoreModule.loadMoreFail()
                } finally {
                    (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout?)?.isEnabled = true
                }
            }
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        // The status bar goes first because its colour is read from the toolbar, whose colour is
        // set in this same pass.
        setupStatusBar()
        (findCachedView(R.id.mBackIcon) as IconView).let {
            it.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(it.getColorLocal(2130904544), it.getColorLocal(2130903632)).build()
            it.setTextColor(it.getColorLocal(2130904449))
        }

        (findCachedView(R.id.mHomeToolbar) as Toolbar).let {
            it.setBackgroundColor(it.getColorLocal(2130904543))
        }

        (findCachedView(R.id.mToolbarTitle) as AppCompatTextView).let {
            it.setTextColor(it.getColorLocal(2130904454))
        }

        (findCachedView(R.id.mSearchStatusBtn) as IconView).let {
            it.background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(it.getColorLocal(2130904544), it.getColorLocal(2130904543)).build()
            it.setTextColor(it.getColorLocal(2130904449))
        }

        (findCachedView(R.id.mStatusListView) as RecyclerView).let {
            it.setBackgroundColor(it.getColorLocal(2130903827))
            // Only the one divider added by setupRecyclerView is expected; it is rebuilt so the
            // new divider colour is read from the current theme.
            if (it.itemDecorationCount == 1) {
                it.removeItemDecorationAt(0)
                addDividerDecoration()
            }
        }
        // Rebinds only the items, skipping the header slot, and passes a payload for a partial
        // rebind. With a header and 10 items this covers positions 1 to 10; without a header,
        // positions 0 to 9.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    fun onFragmentReselected() {
        refreshHomeTab()
    }

    /**
     * Same request as createCallback makes; onRefresh differs only in passing false as the first
     * argument.
     */
    override suspend fun loadData() {
        presenter.loadStatuses(true, isNightMode(),
                (findCachedView(R.id.mStatusListView) as RecyclerView).getColorLocal(2130903850), this, this)
    }

    override fun getDisplayStyle() = DisplayStyle.HOME_STYLE

    override fun getPresenter() = presenter

    override fun getAdapter() = adapter

    override fun getRecyclerView() = findCachedView(R.id.mStatusListView) as RecyclerView

    override fun getBindingView(): View = findCachedView(R.id.mStatusListView) as RecyclerView

    override fun getHeaderView(): View? = headerView

    fun getToolbarView(): View? = findCachedView(R.id.mHomeToolbar) as Toolbar?

    override fun createCallback(): () -> Unit ={
            lifecycleScope.launch {
                // Each call of the returned lambda starts a new coroutine on lifecycleScope.
                val subject = isNightMode()
                val colorTime = (findCachedView(R.id.mStatusListView) as RecyclerView).getColorLocal(2130903850)
                presenter.loadStatuses(true, subject, colorTime, this@SuperTopicHomeFragment, this@SuperTopicHomeFragment)
            }
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            // Load-more stays off during a refresh; onPostAction, onLoadFailed or showStatusPage
            // (when hasMore is true) turn it back on.
            adapter.loadMoreModule.isEnableLoadMore = false
            presenter.loadStatuses(false, isNightMode(),
                    (findCachedView(R.id.mStatusListView) as RecyclerView).getColorLocal(2130903850),
                    this@SuperTopicHomeFragment,
                    this@SuperTopicHomeFragment)
        }
    }

    override fun refreshAllItems() {
        // Mode 0 makes sure a header exists and mode 1 removes it; any other value leaves the
        // header as it is before the base class rebinds.
        when(GlobalApp.appSetting.timelineHeaderMode) {
            0-> {
                if (!adapter.hasHeaderLayout()) {
                    addHeaderView()
                }
            }
            1-> {
               if (adapter.hasHeaderLayout()) {
                   headerView?.let { adapter.removeHeaderView(it) }
               }
            }
        }
        super.refreshAllItems()
    }

    override fun onItemRefreshed(position: Int, item: Status) {
    }

    override fun onItemClick(position: Int, item: Status) {
        openStatusDetail(item)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun onItemChildClick(position: Int, item: Status) {
        handleItemChildClick(position, item)
    }

    override fun showStatusPage(entities: CommonEntities<Status>) {
        entities.run {
            // An empty page keeps the current items. Refresh is disabled and a toast is
            // shown.
            if (list.isNotEmpty()) {
                // setList replaces every current item with the new page.
                adapter.setList(list)
                (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isEnabled = true
                if (hasMore) {
                    adapter.loadMoreModule.loadMoreComplete()
                    adapter.loadMoreModule.isEnableLoadMore = true
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                // The showEmpty override below posts SUCCESS on the "ON_PAGE_LOAD" bus after the
                // base behaviour runs.
                showEmpty()
            } else {
                // the page-state loading of the first load gives way to the items kept; first, as its
                // onPostAction turns load-more on
                showContent()
                (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isEnabled = false
                adapter.loadMoreModule.isEnableLoadMore = false
                showToast("请求的资源为空")
            }
        }
    }

    override fun onLoadFailed(throwable: Throwable, resId: Boolean) {
        // Stops the spinner and turns load-more back on so paging can be tried again after a
        // failure.
        super.onLoadFailed(throwable, resId)
        (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isRefreshing = false
        adapter.loadMoreModule.isEnableLoadMore = true
    }

    override fun showLoadFailed(errMsg: String?, time: Int?, times: Int?){
        // Reports result code 3 to the listener, resets the spinner and load-more through
        // onPostAction, then posts ERROR.
        listener?.onResult(3, errMsg, time, times)
        onPostAction()
        LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.ERROR)
    }

    override fun showEmpty() {
        super.showEmpty()
        LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.SUCCESS)
    }

    override fun showHint(errMsg: String?, time: Int?, times: Int?) {
        // Same steps as showLoadFailed, but with result code 4 and an EMPTY state.
        listener?.onResult(4, errMsg, time, times)
        onPostAction()
        LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.EMPTY)
    }

    /**
     * Shared reset after a load ends: the spinner stops and load-more is allowed again.
     */
    override fun onPostAction() {
        (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isRefreshing = false
        adapter.loadMoreModule.isEnableLoadMore = true
    }

    /**
     * A header is built only in header mode 0. It is a zero-height view, so it takes no space but
     * fills adapter position 0, which is why updateTheme starts its range at 1. Each call makes a
     * new view; refreshAllItems checks hasHeaderLayout first so it does not add a second one.
     */
    private fun addHeaderView() {
        when(GlobalApp.appSetting.timelineHeaderMode) {
            0-> {
                headerView = View(requireContext())
                headerView?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0.dp2px)
                headerView?.let { it.setBackgroundColor(it.getColorLocal(2130903827)) }
                adapter.addHeaderView(headerView!!)
            }
        }
    }

    /**
     * Attaches an 8 dp divider coloured from the list's theme; updateTheme counts on this being
     * the list's only item decoration.
     */
    private fun addDividerDecoration() {
        val divide = requireContext().dividerBuilder()
        val recyclerView = findCachedView(R.id.mStatusListView) as RecyclerView
        divide.color(recyclerView.getColorLocal(2130903632))
        divide.size(8.dp2px)
        val decoration: BaseDividerItemDecoration = divide.build()
        decoration.addTo(findCachedView(R.id.mStatusListView) as RecyclerView)
    }

    fun updateToolbarScrollFlags() {
        // With browseMode 0 the toolbar scrolls off with the list and comes back on any upward
        // scroll; any other value pins it with no flags. The params are assigned back so the
        // change takes effect.
        if (GlobalApp.appSetting.browseMode == 0) {
            val toolbar = findCachedView(R.id.mHomeToolbar) as Toolbar
            val layoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            toolbar.layoutParams = layoutParams
        } else {
            val toolbar = findCachedView(R.id.mHomeToolbar) as Toolbar
            val layoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = 0
            toolbar.layoutParams = layoutParams
        }
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // Both events are observed with the fragment as lifecycle owner: a browse-mode change
        // reapplies the scroll flags, and a home-tab event scrolls to the top and refreshes.
        LiveEventBus.get<Boolean>("ON_BROWSE_MODE_CHANGE").observe(this, Observer<Boolean> { updateToolbarScrollFlags() })
        LiveEventBus.get<Boolean>("ON_REFRESH_HOME_TAB").observe(this, Observer<Boolean> { refreshHomeTab() })
    }

    /**
     * Jumps the list to the first item, expands the app bar, then shows the spinner and refreshes.
     * delay suspends the coroutine for 20 ms without blocking the main thread.
     */
    fun refreshHomeTab() {
        lifecycleScope.launch {
            ((findCachedView(R.id.mStatusListView) as RecyclerView).layoutManager as LinearLayoutManager?)
                    ?.scrollToPositionWithOffset(0, 0)

            (findCachedView(R.id.mHomeAppbar) as AppBarLayout).let {
                val params = it.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior
                if (behavior is AppBarLayout.Behavior) {
                    // An offset of 0 is the fully expanded app bar; a collapsed bar has a negative
                    // offset.
                    if (behavior.topAndBottomOffset != 0) {
                        behavior.topAndBottomOffset = 0
                    }
                }
            }

            delay(20)
            (findCachedView(R.id.mTimeLineSwipeLayout) as SwipeRefreshLayout).isRefreshing = true
            onRefresh()
        }
    }

    override fun setupStatusBar() {
        immersionBar {
            // titleBar pads the toolbar below the status bar, and the status bar takes the
            // toolbar's background colour.
            titleBar(findCachedView(R.id.mHomeToolbar) as Toolbar?)
            val toolbar = findCachedView(R.id.mHomeToolbar) as Toolbar
            statusBarColorInt(toolbar.getColorLocal(2130904543))
            autoStatusBarDarkModeEnable(true, 0.3f)
            // With navigationBarMode 0 the navigation bar is made transparent and hidden; other
            // values leave it alone.
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    override fun setupRecyclerView() {
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        // The cast assumes the list still uses a DefaultItemAnimator. Turning off change
        // animations stops the payload rebinds in updateTheme from cross-fading each item.
        val decore  = getRecyclerView().itemAnimator as DefaultItemAnimator
        decore.supportsChangeAnimations = false
        layoutManager.initialPrefetchItemCount = 4
        getRecyclerView().layoutManager = layoutManager
        // Load-more fires when the list scrolls within 5 items of its end.
        adapter.loadMoreModule.preLoadNumber = 5
        getRecyclerView().adapter = adapter
        // The divider is added before the header, so after setup the list has exactly one item
        // decoration.
        addDividerDecoration()
        addHeaderView()
    }

}
