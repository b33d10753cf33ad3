/*
 * Shows the home timeline as a RecyclerView of statuses, with a toolbar holding the group title,
 * the account avatar and a search button above it. Loads go through the injected presenter, which
 * gets this fragment as its view. showStatuses, showLoadFailed and showHint then fill the list or
 * show a state page, and each posts a LoadState on the ON_PAGE_LOAD key. Pull-to-refresh,
 * re-selecting the tab and several LiveEventBus keys all lead to a fresh load. The adapter's
 * load-more switch is state shared across these paths: onRefresh turns it off, and onPostAction or
 * onLoadFailed turns it back on. The scroll listener keeps the first visible row and its offset,
 * and onSaveInstanceState stores them with the current group so that showStatuses can restore
 * them.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.LoadState
import app.util.attrColor
import app.util.colorOf
import app.util.ViewUtils.dp2px
import app.util.ViewUtils.glideRequests
import com.pelnerex.vepor.ext.parseStatusContent
import app.util.showEmptyState
import app.util.showLoadingPage
import app.util.ViewUtils.stringOf
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SeaGroup
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.widget.AccountPopupView
import com.pelnerex.vepor.widget.UserGroupPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.StatusListView
import app.mvp.contract.StatusPostPresenter
import app.ui.listener.HomeAccountPopupListener
import app.ui.listener.HomeRefreshListener
import app.ui.listener.HomeSearchClickListener
import com.lxj.xpopup.XPopup
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class HomeFragment : BaseStatusMvpFragment(), StatusListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the spacer row only while headerMode 0 has added it. Once it is in, every adapter
     * position is one higher than its data index.
     */
    private var headerView: View? = null
    /**
     * The top edge in pixels of the first attached row, which is zero or negative when that row is
     * partly scrolled off. For example, row 5 moved 120 px up gives -120.
     */
    private var scrollOffset = 0
    /**
     * The adapter position of that row, with the spacer counted if there is one. It is stored with
     * scrollOffset and fed back to scrollToPositionWithOffset in showStatuses.
     */
    private var firstVisiblePosition = 0
    internal var userGroupPopup: UserGroupPopupView? = null
    internal var accountPopup: AccountPopupView? = null
    internal var lastTouchY = 0f

    /** Switches the signed-in account from the account popup; see AccountSwitch.kt. */
    class AccountSwitchHandler(val fragment: HomeFragment)
    /**
     * Reset to two zero ids whenever the user group changes.
     */
    private var tempIds = listOf(0L, 0L)
    /**
     * Set to "0", "1" or "3" for the built-in groups and to the group's gid for any other group.
     * It is persisted on a group change and again in onSaveInstanceState.
     */
    private var groupType = "0"

    /**
     * Resolved through Koin on first access, with the home display style and an image click
     * handler bound to this fragment.
     */
    private val statusAdapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.HOME_STYLE, StatusImageClickHandler(this@HomeFragment))
    }

    // 记录第一个可见条目的位置和偏移量
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        // Updates the saved position only when the scroll state changes, not on every pixel of
        // movement. Nothing is recorded if there is no layout manager or no attached child.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (getRecyclerView().layoutManager != null) {
                val layoutManager = getRecyclerView().layoutManager!!
                val childAt = layoutManager.getChildAt(0)
                if (childAt != null) {
                    scrollOffset = childAt.top
                    firstVisiblePosition = layoutManager.getPosition(childAt)
                }
            }
        }
    }

    override val presenter: StatusPostPresenter by inject()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * Adds the spacer only in headerMode 0. initRecyclerView calls it once, and refreshAllItems
     * calls it again only when no header is present.
     */
    private fun addTopSpacer() {
        if (GlobalApp.appSetting.headerMode == 0) {
            headerView = View(requireContext())
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(0))
            headerView?.layoutParams = params
            headerView?.let { it.setBackgroundColor(it.attrColor(R.attr.primaryBackground)) }
            statusAdapter.addHeaderView(headerView!!)
        }
    }

    /**
     * Draws an 8 dp gap between rows, converted to pixels, in the theme's divider colour.
     * updateTheme removes and rebuilds it so the colour follows a theme change.
     */
    private fun initDivider() {
        requireContext().dividerBuilder()
                .color(mWeiboItemRv.attrColor(R.attr.dividerColor))
                .size(dp2px(8), TypedValue.COMPLEX_UNIT_PX)
                .build()
                .addTo(mWeiboItemRv)
    }

    /**
     * Jumps to position 0 without animation, and position 0 is the spacer when one is present.
     */
    override fun scrollToTop() {
        mWeiboItemRv.layoutManager?.onSaveInstanceState()
        mWeiboItemRv.layoutManager?.scrollToPosition(0)
    }

    /**
     * After the base handling, stops the spinner and turns load more back on, which undoes what
     * onRefresh switched off.
     */
    override fun onLoadFailed(throwable: Throwable, showMessage: Boolean) {
        super.onLoadFailed(throwable, showMessage)
        mTimeLineSwipeLayout.isRefreshing = false
        statusAdapter.loadMoreModule.isEnableLoadMore = true
    }

    /**
     * Forwards both flags to the presenter, together with the night-mode state and the theme's
     * link colour, and passes this fragment for both of the last two parameters.
     */
    suspend fun loadNew(isRefresh: Boolean, isLoadMore: Boolean) {
        presenter.loadNewStatuses(
                isRefresh,
                isLoadMore,
                isNightMode(),
                mWeiboItemRv.attrColor(R.attr.statusLinkColor),
                this,
                this
        )
        // On a refresh the cached group sections are cleared only after the load call has returned.
        if (isRefresh) {
            presenter.clearCachedGroupSections()
        }
        // Runs after every load, whether or not it is a refresh.
        presenter.syncStatusCache(false)
    }

    /**
     * Scrolls to the top, expands the app bar, then shows the spinner and runs onRefresh. All of
     * this happens in one lifecycleScope coroutine, so it is cancelled if the fragment is
     * destroyed while it waits.
     */
    fun onRefreshHomeTab() {
        lifecycleScope.launch {
            (mWeiboItemRv.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
            // 展开AppBar
            val behavior = (mHomeAppbar.layoutParams as CoordinatorLayout.LayoutParams).behavior
            // Only the standard AppBarLayout behaviour is reset. Setting its offset to zero puts
            // the bar back fully expanded.
            if (behavior is AppBarLayout.Behavior) {
                if (behavior.topAndBottomOffset != 0) {
                    behavior.topAndBottomOffset = 0
                }
            }
            // The spinner and the load start only after this 20 ms suspension, which follows the
            // scroll and the app-bar change.
            delay(20L)
            mTimeLineSwipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    /** The status events are applied one at a time, in the order they came (their parse suspends). */
    private val statusUpdateLock = Mutex()

    /**
     * Updates a row in place when a row with the status's objBoxId exists, and inserts the status
     * at the top otherwise. Which fields change depends on sendState. The mutex makes concurrent
     * event coroutines apply their statuses one after another.
     */
    suspend fun onUpdateStatusList(status: Status): Unit = statusUpdateLock.withLock {
        if (status.sendState != 2L) {
            var index = -1
            // The loop keeps overwriting index, so if several rows share the objBoxId, the last
            // one wins.
            statusAdapter.data.forEachIndexed { i, item ->
                if (item.objBoxId == status.objBoxId) {
                    index = i
                }
            }
            if (index != -1) {
                // Adapter positions include the spacer. For example, a match at data index 4 with
                // the spacer present is notified at position 5.
                val headerCount = if (statusAdapter.hasHeaderLayout()) 1 else 0
                // For a row that already exists, only sendState 3 or 0 changes anything; any other
                // value leaves the row as it is.
                when (status.sendState) {
                    3L -> {
                        statusAdapter.data[index].sendState = 3L
                        // Notified with payload 2 instead of a plain change, so the adapter
                        // receives that payload for the row.
                        statusAdapter.notifyItemChanged(index + headerCount, 2)
                    }
                    0L -> {
                        statusAdapter.data[index].sendState = 0L
                        statusAdapter.data[index].remoteId = status.remoteId
                        statusAdapter.notifyItemChanged(index + headerCount, 2)
                    }
                }
            } else {
                parseStatusContent(status, requireContext().colorOf(R.color.status_link))
                statusAdapter.addData(0, status)
                // A size of one means the list was empty before this insert. showEmpty then also
                // posts LoadState.SUCCESS.
                if (statusAdapter.data.size == 1) {
                    showEmpty()
                }
            }
        } else {
            // Unlike the branch above, this takes the first matching row. The content is parsed
            // before the check, so both outcomes get parsed text.
            val index = statusAdapter.data.map { it.objBoxId }.indexOf(status.objBoxId)
            parseStatusContent(status, requireContext().colorOf(R.color.status_link))
            if (index == -1) {
                statusAdapter.addData(0, status)
                if (statusAdapter.data.size == 1) {
                    showEmpty()
                }
            } else {
                // No payload is passed here, so the matched row is rebound in full.
                statusAdapter.notifyItemChanged(index + if (statusAdapter.hasHeaderLayout()) 1 else 0)
            }
        }
        // With fewer than 20 rows, load more is switched on and at once marked as ended. This runs
        // after every event, whichever branch was taken.
        if (statusAdapter.data.size < 20) {
            statusAdapter.loadMoreModule.isEnableLoadMore = true
            statusAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Mode 0 lets the toolbar scroll away and return on any downward scroll; every other mode pins
     * it. The params are assigned back so the toolbar picks up the new flags.
     */
    internal fun updateToolbarScrollFlags() =
            when (GlobalApp.appSetting.toolbarScrollMode) {
                0 -> {
                    val params = mHomeToolbar.layoutParams as AppBarLayout.LayoutParams
                    params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    mHomeToolbar.layoutParams = params
                }
                else -> {
                    val params = mHomeToolbar.layoutParams as AppBarLayout.LayoutParams
                    params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                    mHomeToolbar.layoutParams = params
                }
            }

    override fun getBindingView(): View {
        return mWeiboItemRv
    }

    /**
     * Keeps the base behaviour and also reports success on ON_PAGE_LOAD.
     */
    override fun showEmpty() {
        super.showEmpty()
        LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.SUCCESS)
    }

    /**
     * Every observer is tied to this fragment's lifecycle. The six send and repost keys each start
     * their own coroutine, and the mutex in onUpdateStatusList puts them in order.
     */
    override fun initEventBus() {
        super.initEventBus()
        LiveEventBus.get<Any>("ON_BROWSE_MODE_CHANGE").observe(this, Observer {
            statusAdapter.notifyDataSetChanged()
        })
        LiveEventBus.get<Any>("ON_UPDATE_USER_INFO").observe(this, Observer {
            GlobalApp.currentAccount?.user?.let { user ->
                glideRequests(requireContext())
                        .load(user.avatarUrl)
                        .dontAnimate()
                        .into(mToolbarUserAvatar)
            }
        })
        LiveEventBus.get<Any>("ON_REFRESH_HOME_TAB").observe(this, Observer {
            onRefreshHomeTab()
        })
        LiveEventBus.get<Status>("PREPARE_SEND_STATUS").observe(this, Observer { status ->
            lifecycleScope.launch { onUpdateStatusList(status) }
        })
        LiveEventBus.get<Status>("SEND_STATUS_ERROR").observe(this, Observer { status ->
            lifecycleScope.launch { onUpdateStatusList(status) }
        })
        LiveEventBus.get<Status>("SEND_STATUS_SUCCESS").observe(this, Observer { status ->
            lifecycleScope.launch { onUpdateStatusList(status) }
        })
        LiveEventBus.get<Status>("PREPARE_REPOST_STATUS").observe(this, Observer { status ->
            lifecycleScope.launch { onUpdateStatusList(status) }
        })
        LiveEventBus.get<Status>("REPOST_STATUS_ERROR").observe(this, Observer { status ->
            lifecycleScope.launch { onUpdateStatusList(status) }
        })
        LiveEventBus.get<Status>("REPOST_STATUS_SUCCESS").observe(this, Observer { status ->
            lifecycleScope.launch { onUpdateStatusList(status) }
        })
        // Empties the list at once, records the new group, persists its title and type, and then
        // starts a refresh load for it.
        LiveEventBus.get<SeaGroup>("onUserGroupChange").observe(this, Observer { group ->
            statusAdapter.data.clear()
            statusAdapter.notifyDataSetChanged()
            tempIds = listOf(0L, 0L)
            mUserGroupTitle.text = group.name
            // Matches on display names against the built-in group strings, so a custom group whose
            // name equals one of them also gets that group's fixed code.
            groupType = when (group.name) {
                stringOf(R.string.group_all) -> "0"
                stringOf(R.string.group_bilateral) -> "1"
                stringOf(R.string.group_original) -> "3"
                else -> group.gid.orEmpty()
            }
            presenter.saveUserGroup(group.name, groupType)
            lifecycleScope.launch { loadNew(true, false) }
        })
        LiveEventBus.get<Boolean>("ON_GROUP_ITEM_CHANGE").observe(this, Observer {
            // Any change to a group's members reloads the timeline as a refresh.
            lifecycleScope.launch { loadNew(true, false) }
        })
        LiveEventBus.get<Boolean>("ON_GROUP_NAME_CHANGE").observe(this, Observer {
            lifecycleScope.launch { loadNew(true, false) }
        })
        LiveEventBus.get<PopupAccountSection.PopupAccountEntity>("ON_CURRENT_USER_CHANGE").observe(this, Observer {
            // The switch runs in a lifecycleScope coroutine and receives the chosen account
            // entity.
            lifecycleScope.launch { AccountSwitchHandler(this@HomeFragment).switchAccount(it) }
        })
    }

    /**
     * Each click listener is built with this fragment and acts through it.
     */
    override fun initListener() {
        super.initListener()
        mHomeToolbar.setOnClickListener(HomeRefreshListener(this))
        mToolbarUserAvatar.setOnClickListener(HomeAccountPopupListener(this))
        mUserGroup.setOnClickListener(UserGroupClickListener(this))
        mSearchStatusBtn.setOnClickListener(HomeSearchClickListener(this))
    }

    /**
     * Attaches the presenter and shows the loading page before any data arrives, then sets up the
     * toolbar, the avatar, the saved group title, the swipe layout and load more.
     */
    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        showLoadingPage()
        //进行toolbar滚动特效配置
        updateToolbarScrollFlags()

        //初始化用户信息
        val currentAccount = GlobalApp.currentAccount
        if (currentAccount != null) {
            if (currentAccount.user != null) {
                glideRequests(requireContext())
                        .load(currentAccount.user!!.avatarUrl)
                        .dontAnimate()
                        .into(mToolbarUserAvatar)
            } else {
                // When the account has no user info yet, NetWorkService is asked for it with a
                // task keyed by the account's uid. The avatar is not set here in that case.
                val context = requireContext()
                val intent = Intent(requireContext(), NetWorkService::class.java)
                intent.putExtra(
                        "ON_ADD_NETWORK_TASK",
                        NetWorkTask(GlobalApp.currentAccount!!.uid.toString(), NetWorkCategory.UPDATE_CURRENT_USER_INFO, null))
                context.startService(intent)
            }
        }

        val savedState = presenter.readLastShownSeaGroup()
        // An empty saved title leaves the layout's default text in place.
        if (savedState.groupTitle.isNotEmpty()) {
            mUserGroupTitle.text = savedState.groupTitle
        }

        with(mTimeLineSwipeLayout) {
            setSize(SwipeRefreshLayout.DEFAULT)
            setOnRefreshListener(this@HomeFragment)
            // Pull-to-refresh stays off until showStatuses gets a non-empty page.
            isEnabled = false
        }

        //加载更多视图-Load more view
        statusAdapter.loadMoreModule.setOnLoadMoreListener(HomeLoadMoreListener(this))
    }

    override suspend fun onLazyLoad() {
        System.currentTimeMillis()
        // The first load is neither a refresh nor a load more. It is awaited before the
        // follow-state check is started.
        loadNew(false, false)
        // requireContext throws when the fragment is detached, and startService can throw as well.
        // Both are caught and only printed, so the load above is not affected.
        try {
            val context = requireContext()
            val intent = Intent(requireContext(), LowNetWorkService::class.java)
            intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask("", NetWorkCategory.CHECK_FOLLOW_STATE, null))
            context.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Stops the pull-to-refresh spinner; the presenter calls it when a refreshing load starts. */
    override fun finishRefresh() {
        mTimeLineSwipeLayout.isRefreshing = false
    }

    /**
     * Shared by showLoadFailed and showHint: it stops the spinner and allows load more again.
     */
    override fun onPostAction() {
        mTimeLineSwipeLayout.isRefreshing = false
        statusAdapter.loadMoreModule.isEnableLoadMore = true
    }

    /**
     * The retry action repeats the initial, non-refresh load.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch { loadNew(false, false) }
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    /**
     * Reapplies the theme's colours to the status bar, toolbar, search button and list background,
     * then rebinds the rows.
     */
    override fun updateTheme() {
        super.updateTheme()
        initStatusBar()
        //改变Toolbar的状态
        mHomeToolbar.setBackgroundColor(mHomeToolbar.attrColor(R.attr.colorPrimary))
        mUserGroupTitle.setTextColor(mUserGroupTitle.attrColor(R.attr.colorOnPrimary))
        mUserGroupArrow.setTextColor(mUserGroupArrow.attrColor(R.attr.colorOnPrimary))
        mSearchStatusBtn.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(mSearchStatusBtn.attrColor(R.attr.colorPrimaryDark), mSearchStatusBtn.attrColor(R.attr.colorPrimary))
                .build()
        mSearchStatusBtn.setTextColor(mSearchStatusBtn.attrColor(R.attr.colorAccent))

        mWeiboItemRv.setBackgroundColor(mWeiboItemRv.attrColor(R.attr.primaryBackground))
        // The divider is rebuilt only when exactly one decoration is attached, which initDivider
        // adds.
        if (mWeiboItemRv.itemDecorationCount == 1) {
            mWeiboItemRv.removeItemDecorationAt(0)
            initDivider()
        }

        // Starts after the spacer when it is present. For example, with the spacer and 30 rows,
        // positions 1 to 30 are rebound with payload 19.
        val startPosition = if (statusAdapter.hasHeaderLayout()) 1 else 0
        statusAdapter.notifyItemRangeChanged(startPosition, statusAdapter.data.size, 19)
    }

    /**
     * Headers follow headerMode before the base refresh runs. Mode 1 removes the spacer, mode 0
     * adds it if it is missing, and any other mode leaves it unchanged.
     */
    override fun refreshAllItems() {
        val headerMode = GlobalApp.appSetting.headerMode
        if (headerMode != 0) {
            if (headerMode == 1 && statusAdapter.hasHeaderLayout()) {
                headerView?.let { statusAdapter.removeHeaderView(it) }
            }
        } else if (!statusAdapter.hasHeaderLayout()) {
            addTopSpacer()
        }
        super.refreshAllItems()
    }

    override fun getDisplayStyle() = DisplayStyle.HOME_STYLE

    fun getToolbarView(): View? = mHomeToolbar

    /**
     * Uses the toolbar as the title bar and colours the status bar to match it. In
     * navigationBarMode 0 it also makes the navigation bar transparent and hides it.
     */
    override fun initStatusBar() {
        immersionBar {
            titleBar(mHomeToolbar)
            statusBarColorInt(mHomeToolbar.attrColor(R.attr.colorPrimary))
            autoStatusBarDarkModeEnable(true, 0.3f)
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return mWeiboItemRv
    }

    override fun getAdapter(): TimeLineAdapter = statusAdapter

    /** The zero-height spacer above the first status, while headerMode 0 has added it. */
    override fun getHeaderView(): View? = headerView

    /** A rebound row needs nothing more here; status events go through onUpdateStatusList. */
    override fun onItemRefreshed(position: Int, item: Status) {
    }

    /**
     * The listener object lives with the fragment while the RecyclerView goes with its view, so
     * the listener is removed before the view is torn down.
     */
    override fun onDestroyView() {
        getRecyclerView().removeOnScrollListener(mOnScrollListener)
        super.onDestroyView()
    }

    //刷新,负责下拉refresh
    override fun onRefresh() {
        // Uses loadTimelineStatuses instead of loadNew, so neither the cache clear nor the cache
        // sync in loadNew runs on this path.
        lifecycleScope.launch {
            // Load more stays off while a refresh runs so the two loads cannot overlap.
            // onPostAction or onLoadFailed turns it back on.
            statusAdapter.loadMoreModule.isEnableLoadMore = false
            presenter.loadTimelineStatuses(
                    isNightMode(),
                    mWeiboItemRv.attrColor(R.attr.statusLinkColor),
                    this@HomeFragment,
                    this@HomeFragment
            )
        }
    }

    /**
     * The record is rewritten in a coroutine after super returns, so nothing is added to outState
     * itself. Title, group type and scroll position all go to the presenter.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleScope.launch {
            val status = presenter.readLastShownSeaGroup()
            //将当前的groupType设置到本地
            status.groupTitle = mUserGroupTitle.text.toString()
            status.groupType = groupType
            status.scrollOffset = scrollOffset
            status.scrollPosition = firstVisiblePosition
            presenter.storeCurrentGroupType(status)
        }
    }

    /**
     * Turns off change animations so that notifyItemChanged, including the payload updates, does
     * not cross-fade rows. It prefetches 4 rows and asks for more data when 5 rows remain. The
     * scroll listener is added last.
     */
    override fun initRecyclerView() {
        val manager = LinearLayoutManager(requireContext())
        (mWeiboItemRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        manager.initialPrefetchItemCount = 4
        mWeiboItemRv.layoutManager = manager
        statusAdapter.loadMoreModule.preLoadNumber = 5
        mWeiboItemRv.adapter = statusAdapter
        initDivider()
        addTopSpacer()
        getRecyclerView().addOnScrollListener(mOnScrollListener)
    }

    override fun onItemChildClick(position: Int, item: Status) {
    }

    /**
     * Offers the resend, edit and withdraw actions for a status whose draft still exists. The
     * chosen index (0, 1 or 2) goes to a DraftActionListener along with the row position.
     */
    override fun onStatusRetry(position: Int, status: Status) {
        val draft = presenter.findDraftFromID(status.objBoxId)
        // The resend, edit and withdraw choices are offered only while a draft with this
        // objBoxId still exists.
        if (draft != null) {
            XPopup.Builder(requireContext()).asDownList(
                    arrayOf(R.string.icon_resend, R.string.icon_draft_action_edit, R.string.icon_draft_action_remove),
                    listOf(stringOf(R.string.resend), stringOf(R.string.status_draft_action_edit), stringOf(R.string.withdraw))
            ) { which, _ ->
                DraftActionListener(draft, this@HomeFragment, status, position).onSelect(which, null)
            }.show()
        }
    }

    /**
     * Reports result 3 to the listener, resets the spinner and load more, and posts ERROR.
     */
    override fun showLoadFailed(message: String?, imageRes: Int?, buttonTextRes: Int?) {
        listener?.onResult(3, message, imageRes, buttonTextRes)
        onPostAction()
        LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.ERROR)
    }

    /**
     * Re-selecting the tab behaves like a home-tab refresh.
     */
    fun onFragmentReselected() {
        onRefreshHomeTab()
    }

    override fun onItemClick(position: Int, item: Status) {
        // Only items with sendState 0 react to a click. itemType 0 refreshes the tab and other
        // types open the status detail. Any other state shows a toast.
        if (item.sendState == 0L) {
            if (item.itemType == 0) {
                onRefreshHomeTab()
            } else {
                openStatusDetail(item)
            }
        } else {
            ToastUtils.show(R.string.lite_video_has_locked)
        }
    }

    /**
     * Reports result 4 to the listener, resets the spinner and load more, and posts EMPTY.
     */
    override fun showHint(message: String?, imageRes: Int?, buttonTextRes: Int?) {
        listener?.onResult(4, message, imageRes, buttonTextRes)
        onPostAction()
        LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.EMPTY)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    /**
     * An empty page with an empty list shows the empty state and turns off both refresh and load
     * more. An empty page with existing rows only shows a toast and posts SUCCESS.
     */
    override fun showStatuses(entities: CommonEntities<Status>, refresh: Boolean) {
        if (entities.statuses.isEmpty()) {
            if (statusAdapter.data.isEmpty()) {
                mTimeLineSwipeLayout.isEnabled = false
                statusAdapter.loadMoreModule.isEnableLoadMore = false
                showEmptyState(stringOf(R.string.status_list_empty))
            } else {
                ToastUtils.show(R.string.no_more_statuses)
                mTimeLineSwipeLayout.isRefreshing = false
                LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.SUCCESS)
            }
        } else {
            // setList replaces all current rows with this page rather than appending to them.
            statusAdapter.setList(entities.statuses)
            if (refresh) {
                val state = presenter.readLastShownSeaGroup()
                // The saved position is restored only on a refresh, and only when the saved record
                // has cached statuses.
                if (!state.cachedStatuses.isNullOrEmpty()) {
                    (getRecyclerView().layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(state.scrollPosition, state.scrollOffset)
                }
            }
            mTimeLineSwipeLayout.isEnabled = true
            // When there are more pages, load more is completed and re-enabled; otherwise the
            // footer is set to its end state.
            if (entities.hasMore) {
                statusAdapter.loadMoreModule.loadMoreComplete()
                statusAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                statusAdapter.loadMoreModule.loadMoreEnd()
            }
            // Posted to the RecyclerView, so showEmpty and the toast run after the current
            // message, once the list update above has been queued.
            mWeiboItemRv.post {
                showEmpty()
                ToastUtils.show(entities.message?.toString() ?: "null")
            }
        }
    }

    /** A view of this fragment's layout by id, or null while the view does not exist. */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    /** Applies a posted, reposted or failed status to the list; see onUpdateStatusList. */
    suspend fun updateStatusList(status: Status) = onUpdateStatusList(status)

    /**
     * Same as onFragmentReselected.
     */
    fun refreshHomeTab() = onRefreshHomeTab()

    /** The handlers of the home timeline's loads and events; each acts on the fragment it holds. */
    class WeiboListLoadHandler(val fragment: HomeFragment)
    class StatusFeedHandler(val fragment: HomeFragment)
    class StatusItemHandler(val fragment: HomeFragment)
    class StatusNoticeHandler(val fragment: HomeFragment)
    class StatusRefreshHandler(val fragment: HomeFragment)
    class StatusSyncHandler(val fragment: HomeFragment)
    class RefreshHandler(val fragment: HomeFragment)
    class ReloadHandler(val fragment: HomeFragment)
}
