/*
 * Shows the user's collected statuses in a list that can be pulled to refresh, pages in more items
 * as the user scrolls, and opens pictures in a full-screen preview. The injected presenter fetches
 * the statuses and hands them back through showStatuses. Load-more results are added straight into
 * the injected adapter. Tapping a status's collect area removes it from the list at once,
 * remembers its index in removedStatuses and starts a background service task that cancels the
 * collection. If that status is later flagged favorited again, setStatusFlag puts it back at its
 * remembered index. Theme changes repaint the toolbar, status bar, divider and the visible items.
 */
package com.pelnerex.vepor.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.contract.StatusListModel
import app.mvp.contract.StatusView3
import app.ui.listener.CollectionBackListener
import app.ui.listener.CollectionDismissListener
import app.ui.listener.CollectionImageClickListener
import app.ui.listener.CollectionScrollToTopListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.dp
import app.util.ViewUtils.getString
import app.util.getThemeColor
import app.util.getAttrColor
import app.util.ViewUtils.showToast
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_collection.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CollectionFragment : BaseStatusMvpFragment(),
        StatusView3 {

    /**
     * Lazily injected with two parameters: the collect display style and an image-click callback
     * that receives the clicked view, every image URL of the status and the index of the clicked
     * image.
     */
    override val mStatusAdapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.COLLECT_STYLE, { view: View, imageUrls: List<String>, position: Int ->
            // Opens the image preview for the clicked picture of a status
            hostActivity?.let { activity ->
                transferConfig = buildTransferConfig(
                        activity,
                        imageUrls,
                        position,
                        view.parent as RecyclerView,
                        R.id.mStatusImageView,
                        CollectionImageClickListener(activity, this, imageUrls, position, view)
                )
                // The config is built and stored in transferConfig first, and must be applied
                // before show so the preview opens on the clicked picture.
                val transferee = getTransferee()
                transferee.apply(transferConfig)
                transferee.show(CollectionDismissListener(this, imageUrls, position, view))
            }
        })
    }

    /**
     * A property named presenter gets a JVM getter called getPresenter(), which would clash with
     * the getPresenter() function declared below, so the getter is renamed.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: StatusListModel by inject()

    /** Statuses taken off the list while their cancel request runs, with the index they had. */
    private val removedStatuses = LinkedHashMap<Status, Int>()

    /**
     * Adds an 8dp divider in the theme's itemDividerColor; updateTheme removes the existing
     * divider and calls this again to repaint it.
     */
    private fun setupDivider() {
        requireContext().dividerBuilder()
                .color(mCommonList.getThemeColor(R.attr.itemDividerColor))
                .size(dp(8))
                .build()
                .addTo(mCommonList)
    }

    override fun getBindingView(): View? {
        return mCommonList
    }

    override fun onViewBound() {
        super.onViewBound()
        // The presenter is attached before the refresh and load-more listeners are set up, so any
        // later request has a view to report back to.
        presenter.attachView(this)
        applyStatusBarPadding(mCommonContainer)
        mCommonToolbar.findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text =
                getString(R.string.collection)
        mBackIcon.setOnClickListener(CollectionBackListener(this))
        mCommonToolbar.setOnClickListener(CollectionScrollToTopListener(this))
        mCommonRefresh.setSize(SwipeRefreshLayout.DEFAULT)
        mCommonRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Load-more is switched off while a pull-to-refresh runs, so the two requests
                // cannot overlap; showStatuses turns it back on only when hasMore is true.
                mStatusAdapter.loadMoreModule.isEnableLoadMore = false
                presenter.refreshStatuses(
                    showProgress = false,
                    isLargeScreen = isNightMode(),
                    themeColor = mCommonList.getThemeColor(R.attr.imageProgressColor),
                    transferee = this@CollectionFragment,
                    errorCallback = this@CollectionFragment
                )
            }
        }
        // Pull-to-refresh stays disabled until showStatuses receives a non-empty first page.
        mCommonRefresh.isEnabled = false
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                lifecycleScope.launch {
                    try {
                        // Refresh is blocked while a page loads, so the adapter data is not
                        // replaced in the middle of an append.
                        mCommonRefresh.isEnabled = false
                        val entities = presenter.loadStatuses(
                            limit = true,
                            isLargeScreen = isNightMode(),
                            themeColor = mCommonList.getThemeColor(R.attr.imageProgressColor),
                            transferee = this@CollectionFragment,
                            errorCallback = this@CollectionFragment
                        )
                        // New items are appended after the existing data, not merged with it.
                        mStatusAdapter.addData(entities.list)
                        // With hasMore, loadMoreComplete lets the next scroll to the end call
                        // onLoadMore again; otherwise loadMoreEnd stops any further paging.
                        if (entities.hasMore) {
                            mStatusAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            mStatusAdapter.loadMoreModule.loadMoreEnd()
                        }
                    } catch (e: Exception) {
                        // Any exception from the request marks this page load as failed instead of
                        // escaping the coroutine.
                        e.printStackTrace()
                        mStatusAdapter.loadMoreModule.loadMoreFail()
                    } finally {
                        // Runs on success and on failure alike; the null-aware access covers the
                        // case where the view is gone before the coroutine finishes.
                        mCommonRefresh?.isEnabled = true
                    }
                }
            }

        })
    }

    /**
     * The first load shows progress, unlike a swipe refresh, which already shows its own spinner.
     */
    override suspend fun loadData() {
        presenter.refreshStatuses(
            showProgress = true,
            isLargeScreen = isNightMode(),
            themeColor = mCommonList.getThemeColor(R.attr.imageProgressColor),
            transferee = this,
            errorCallback = this
        )
    }

    override fun onPostAction() {
        // Stops the swipe spinner whenever the base calls this.
        mCommonRefresh.isRefreshing = false
    }

    /**
     * Returns a lambda, not the result: each time it is invoked it launches a new refresh with
     * progress shown.
     */
    override fun onLoadRetry(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenter.refreshStatuses(
                    showProgress = true,
                    isLargeScreen = isNightMode(),
                    themeColor = mCommonList.getThemeColor(R.attr.imageProgressColor),
                    transferee = this@CollectionFragment,
                    errorCallback = this@CollectionFragment
                )
            }
        }
    }

    override fun onViewReady() {
        arguments?.let { val title: String = it.getString("FRAGMENT_TITLE", "") }
    }

    /**
     * Receives a refreshed first page. setList replaces all previous data, including any statuses
     * appended by load-more.
     */
    override fun showStatuses(statuses: CommonEntities<Status>) {
        // On an empty result both refresh and load-more are disabled and only a toast is shown;
        // the adapter's current data is left as it is.
        if (statuses.list.isEmpty()) {
            mCommonRefresh.isEnabled = false
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            showToast("请求的资源为空")
        } else {
            mStatusAdapter.setList(statuses.list)
            mCommonRefresh.isEnabled = true
            // More pages are only requested from here when the server reports hasMore.
            if (statuses.hasMore) {
                mStatusAdapter.loadMoreModule.loadMoreComplete()
                mStatusAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                mStatusAdapter.loadMoreModule.loadMoreEnd()
            }
            showEmpty()
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        mCommonToolbar.setBackgroundColor(mCommonToolbar.getThemeColor(R.attr.toolBarBackground))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getThemeColor(R.attr.textColor))
        mBackIcon.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                        mBackIcon.getThemeColor(R.attr.navigationBarBackgroundColor),
                        mBackIcon.getThemeColor(R.attr.itemDividerColor)
                )
                .build()
        mBackIcon.setTextColor(mBackIcon.getThemeColor(R.attr.navigationIconColor))
        applyStatusBar()
        mCommonList.setBackgroundColor(mCommonList.getThemeColor(R.attr.layoutBackground))
        // The divider is only swapped when exactly one decoration is present. With 0 or 2
        // decorations it is neither removed nor added again, so its color stays as it was.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            setupDivider()
        }
        // 19 is the payload that makes the items re-apply the theme colors
        mStatusAdapter.notifyItemRangeChanged(0.let { if (mStatusAdapter.hasHeaderLayout()) 1 else it }, mStatusAdapter.data.size, 19)
    }

    override fun getDisplayStyle(): DisplayStyle {
        return DisplayStyle.COLLECT_STYLE
    }

    override fun getHeaderView(): View? {
        return mCommonToolbar
    }

    /**
     * The status bar takes the toolbar's background color and is pushed below the toolbar's title
     * bar.
     */
    override fun applyStatusBar() {
        immersionBar {
            titleBar(mCommonToolbar)
            statusBarColorInt(mCommonToolbar.getAttrColor(R.attr.toolBarBackground))
            statusBarDarkFont(true, 0.3f)
            // Only when the app setting's bar mode is 0 is the navigation bar made transparent and
            // hidden.
            if (GlobalApp.getAppSetting().getBarMode() == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return mCommonList
    }

    /**
     * A failed cancel (the status is marked favorited again) puts the removed status back; every
     * other flag change goes to the base.
     */
    override fun setStatusFlag(favorited: Boolean, id: Long) {
        // Matching is by id only. A favorited flag for a status that was never removed here goes
        // to the base like every other change.
        if (favorited && removedStatuses.keys.any { it.id == id }) {
            restoreRemovedStatus(false, id)
        } else {
            super.setStatusFlag(favorited, id)
        }
    }

    // Puts a status whose cancel request was answered back at its old position
    fun restoreRemovedStatus(success: Boolean, statusId: Long) {
        // Also matches by id, so a differently built Status object with the same id still counts.
        // With several matches, first() takes the earliest inserted, because LinkedHashMap keeps
        // insertion order.
        val restored = removedStatuses.filter { it.key.id == statusId }
        val statuses = restored.keys
        if (statuses.isNotEmpty()) {
            // On an empty list the status is appended, and showEmpty is called the same way as
            // after a non-empty load.
            if (mStatusAdapter.data.isEmpty()) {
                mStatusAdapter.addData(statuses.first())
                showEmpty()
            } else {
                // The stored index is capped at the current data size. For example, a status
                // removed at index 5 while only 3 items remain is inserted at index 3, the end of
                // the list.
                mStatusAdapter.addData(restored.values.first().coerceAtMost(mStatusAdapter.data.size), statuses.first())
            }
        }
    }

    override fun initRecyclerView() {
        val manager = LinearLayoutManager(requireContext())
        mCommonList.layoutManager = manager
        mCommonList.adapter = mStatusAdapter
        val context = requireContext()
        // Empty header that keeps the list start offset consistent
        if (GlobalApp.getAppSetting().getListHeaderMode() == 0) {
            val header = View(context)
            // The header has zero height, so it takes no space but still occupies the adapter's
            // header slot.
            header.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(0))
            mStatusAdapter.addHeaderView(header)
        }
        setupDivider()
    }

    fun onCancelCollect(position: Int, item: Status) {
        // The position is recorded before removal so restoreRemovedStatus can reinsert the status
        // at the same index, or at the end if the list has since grown shorter.
        removedStatuses[item] = position
        // The item leaves the list right away, before the service has any answer; only
        // setStatusFlag or restoreRemovedStatus brings it back.
        mStatusAdapter.removeAt(position)
        val context = requireContext()
        // The task is keyed by the status id as a string, carries the CANCEL_COLLECT_STATUS
        // category and the status itself, and is sent to NetWorkService under the
        // ON_ADD_NETWORK_TASK extra.
        val intent = Intent(requireContext(), NetWorkService::class.java)
        intent.putExtra(
                "ON_ADD_NETWORK_TASK",
                NetWorkTask(item.id.toString(), NetWorkCategory.CANCEL_COLLECT_STATUS, item)
        )
        context.startService(intent)
    }

    /** The star of a collected status takes it off the list and cancels the collection (onCancelCollect). */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes adapter.data directly and the item is cast to Status; clicks on any
        // other child view are handled by the base.
        if (view.id == R.id.mCollectArea) onCancelCollect(position, adapter.data[position] as Status)
        else super.onItemChildClick(adapter, view, position)
    }

    override fun onItemClick(position: Int, item: Status) {
        openStatusDetail(item)
    }

    override fun onItemChildClick(position: Int, item: Status) {
        handleItemChildClick(position, item)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    /**
     * Item refresh events cause no change in this list.
     */
    override fun onItemRefreshed(position: Int, item: Status) {
    }

    override fun getPresenter(): StatusListModel {
        return presenter
    }

    override fun getAdapter(): TimeLineAdapter {
        return mStatusAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection
    }

    override fun initListener() = super.initListener()
}
