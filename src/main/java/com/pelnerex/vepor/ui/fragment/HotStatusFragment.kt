/*
 * Shows a paged, filterable list of statuses with a header filter picker, pull-to-refresh and
 * load-more. The presenter, injected by Koin, sends filter options back through showFilterExtras
 * and first pages through showFilteredStatuses. Later pages are returned directly from
 * loadMoreFilters in the load-more listener and appended to the list. Every load uses the value
 * mapped to selectedFilter in filterOptions, so those two fields must stay in step; only the
 * header popup and showFilterExtras change them. Views are looked up through a per-fragment cache
 * that onDestroyView clears.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import kotlinx.coroutines.launch
import app.mvp.contract.StatusFilterPresenter
import app.mvp.contract.StatusFilterView
import app.ui.listener.HotStatusDismissListener
import app.ui.listener.HotStatusImageClickListener
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.dp2px
import app.util.ViewUtils.getAttrColor
import app.util.ViewUtils.getColorCompat
import app.util.showEmptyState
import app.util.showLoading
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class HotStatusFragment : BaseStatusMvpFragment(), StatusFilterView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Map from filter label to the value sent with each load. It starts with one entry and
     * showFilterExtras replaces it whole. Loads read filterOptions[selectedFilter]!!, so a
     * selectedFilter that is not a key here throws.
     */
    private var filterOptions: Map<String, String> = mapOf("推荐" to "102803")
    private var selectedFilter = "推荐"
    /**
     * Position of selectedFilter in the key order of filterOptions. The popup uses it as the
     * checked row and to skip a reload when the same row is picked again.
     */
    private var filterIndex = 0

    override val mStatusAdapter: TimeLineAdapter by inject {
        // Tapping an image inside an item builds a viewer config from that item's URLs and the
        // tapped position, applies it, then shows the viewer with listeners bound to this
        // fragment. The cast of imageView.parent needs the image to sit directly in a
        // RecyclerView. With no host activity the tap does nothing.
        parametersOf(DisplayStyle.HOME_STYLE, { imageView: View, urls: List<String>, position: Int ->
            hostActivity?.let { hostActivity ->
                val mRecyclerView = imageView.parent as RecyclerView
                activeResource = buildTransferConfig(hostActivity, urls, position, mRecyclerView, 2131231363,
                    HotStatusImageClickListener(hostActivity, this@HotStatusFragment, urls, position, imageView)
                )
                val transferee = transferee
                transferee.apply(activeResource)
                transferee.show(HotStatusDismissListener(this@HotStatusFragment, urls, position, imageView))
            }
        })
    }
    private val bookmarkRepository: StatusFilterPresenter by inject()

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.COLLECT_STYLE
    override fun getLayoutId() = 2131427446
    override fun getHeaderView(): View? = null
    override fun getBindingView(): View = getCachedView(R.id.mLoadingScope)!!
    override fun getRecyclerView(): RecyclerView = getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView
    override fun getPresenter(): StatusFilterPresenter = bookmarkRepository
    override fun getAdapter(): TimeLineAdapter = mStatusAdapter

    override fun onViewBound() {
        super.onViewBound()
        // Attaching here lets the presenter call showFilterExtras and showFilteredStatuses back on
        // this fragment.
        getPresenter().attachView(this)
        (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).setSize(SwipeRefreshLayout.DEFAULT)
        (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).setOnRefreshListener(this)
        (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).isEnabled = false    // 初始化时禁用
        // Swipe refresh is disabled while a page is fetched, so a refresh cannot replace the list
        // during an append. The finally block turns it back on whatever the outcome, and its
        // nullable cast copes with the view being gone by then. hasMore decides whether the footer
        // allows another load or shows the end.
        getAdapter().loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                lifecycleScope.launch {
                    try {
                        (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).isEnabled = false
                        getAdapter().loadMoreModule.isEnableLoadMore = true
                        val data = getPresenter().loadMoreFilters(true, filterOptions[selectedFilter]!!, isNightMode(), getAttrColor(getRecyclerView(), 2130903850), this@HotStatusFragment, this@HotStatusFragment)
                        // A result that is not a CommonEntities throws a ClassCastException, which
                        // the catch turns into loadMoreFail.
                        getAdapter().addData((data as CommonEntities<Status>).items)
                        if (data.hasMore) { getAdapter().loadMoreModule.loadMoreComplete()
                        } else { getAdapter().loadMoreModule.loadMoreEnd() }
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                        getAdapter().loadMoreModule.loadMoreFail()
                    }finally { (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout?)?.isEnabled = true }
                }
            }
        })
    }

    /**
     * A failure to refresh the filter list is only logged, so the first page still loads with the
     * current filterOptions and selectedFilter.
     */
    override suspend fun onLazyLoad() {
        showLoading()
        try {
            getPresenter().refreshFilters()
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        getPresenter().loadFilters(false, filterOptions[selectedFilter]!!, isNightMode(), getAttrColor(getRecyclerView(), 2130903850), this, this)
    }

    /**
     * Stops the spinner and re-enables load-more, undoing what onRefresh disabled, so the list is
     * not left stuck after a failed load.
     */
    override fun onLoadFailed(throwable: Throwable, willHandleError: Boolean) {
        super.onLoadFailed(throwable, willHandleError)
        (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).setRefreshing(false)
        getAdapter().loadMoreModule.isEnableLoadMore = true
    }

    /**
     * Resets the same two flags as onLoadFailed when the action succeeds.
     */
    override fun onPostAction() {
        (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).setRefreshing(false)
        getAdapter().loadMoreModule.isEnableLoadMore = true
    }

    override fun showFilteredStatuses(entities: CommonEntities<Status>) {
        // An empty result keeps pull-to-refresh disabled and shows the empty state. A non-empty
        // one replaces the list rather than appending to it, then enables refresh.
        if (entities.items.isEmpty()) {
            (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).isEnabled = false
            showEmptyState("微博列表为空")
        } else {
            getAdapter().setList(entities.items)
            (getCachedView(R.id.mCommonTabRefresh) as VpSwipeRefreshLayout).isEnabled = true
            if (entities.hasMore) { getAdapter().loadMoreModule.loadMoreComplete()
                getAdapter().loadMoreModule.isEnableLoadMore = true
            } else { getAdapter().loadMoreModule.loadMoreEnd() }
            showContent()
        }
    }

    /**
     * Load-more is switched off first so an append cannot race the list replacement; onPostAction
     * or onLoadFailed switch it back on. This call passes false as its first argument, like
     * onLazyLoad, while retry and a filter change pass true.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            getAdapter().loadMoreModule.isEnableLoadMore = false
            getPresenter().loadFilters(false, filterOptions[selectedFilter]!!, isNightMode(), getAttrColor(getRecyclerView(), 2130903850), this@HotStatusFragment, this@HotStatusFragment)
        }
    }

    /**
     * Replaces the whole map. If the current selectedFilter is no longer one of its keys, the first key is selected.
     */
    override fun showFilterExtras(filters: Map<String, String>) {
        filterOptions = filters
        if (selectedFilter !in filters) {
            filters.keys.firstOrNull()?.let { selectedFilter = it }
            getAdapter().headerLayout?.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)?.text = selectedFilter
        }
        // Example: with keys [A, B, C] and selectedFilter B, the index is 1. With an empty map,
        // selectedFilter keeps its old value, indexOf gives -1 and maxOf clamps it to 0.
        filterIndex = maxOf(0, filters.keys.indexOf(selectedFilter))
    }
    /**
     * Each call of the returned lambda starts a new load and reads selectedFilter at that moment,
     * not when the lambda was built.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch {
            getPresenter().loadFilters(true, filterOptions[selectedFilter]!!, isNightMode(), getAttrColor(getRecyclerView(), 2130903850), this@HotStatusFragment, this@HotStatusFragment)
        }
    }
    fun shouldCacheData() = false
    override fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        ((getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        layoutManager.initialPrefetchItemCount = 4
        (getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView).layoutManager = layoutManager
        // Load-more fires once the list scrolls to within 5 items of its end.
        getAdapter().loadMoreModule.preLoadNumber = 5
        (getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView).adapter = getAdapter()
        val adapter = getAdapter()
        // 点击头部筛选栏时弹出筛选项选择框
        val filterClickListener = View.OnClickListener { clickedView ->
            val list = filterOptions.keys.toList()
            // Choosing the row that is already checked does nothing. Any other row updates the
            // index, the label and the header text through the clicked view, then reloads with the
            // new filter.
            com.lxj.xpopup.XPopup.Builder(requireContext()).asDownList(null, list, filterIndex, selectListener = object : com.lxj.xpopup.interfaces.OnSelectListener {
                override fun onSelect(position: Int, text: String) {
                    if (filterIndex != position) {
                        filterIndex = position
                        selectedFilter = text
                        clickedView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = selectedFilter
                        lifecycleScope.launch {
                            getPresenter().loadFilters(true, filterOptions[selectedFilter]!!, isNightMode(), getAttrColor(getRecyclerView(), 2130903850), this@HotStatusFragment, this@HotStatusFragment)
                        }
                    }
                }
            }).show()
        }
        // The list is passed as parent only for layout params and the view is not attached; the
        // adapter adds it as its header, at adapter position 0.
        val headerView = getLayoutInflater().inflate(2131427510, (getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView), false)
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = selectedFilter
        headerView.findViewById<LinearLayoutCompat>(2131231266).setOnClickListener(filterClickListener)
        adapter.addHeaderView(headerView)
        initDivider()
    }

    /**
     * Adds the divider as an item decoration; updateTheme depends on this being the list's only
     * decoration.
     */
    fun initDivider() {
        val builder = requireContext().dividerBuilder()
        builder.visibilityProvider(DividerFilter())
        builder.color(getColorCompat(requireContext(), 2131034186))
        builder.size(dp2px(8f).toInt())
        builder.build().addTo(getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView)
    }

    override fun updateTheme() {
        super.updateTheme()
        (getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView).setBackgroundColor(getAttrColor(getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView, 2130903827))
        // If exactly one decoration exists, it is taken to be the divider and rebuilt so the new
        // color applies.
        if ((getCachedView(R.id.mCommonItemRv) as RecyclerView).itemDecorationCount == 1) {
            (getCachedView(R.id.mCommonItemRv) as VerticalRecyclerView).removeItemDecorationAt(0)
            initDivider()
        }
        // Data rows start after the header. Example: with a header and 20 items, positions 1 to 20
        // are notified.
        getAdapter().notifyItemRangeChanged((if (getAdapter().hasHeaderLayout()) 1 else 0), getAdapter().data.size, 19)
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun onItemClick(position: Int, item: Status) {
        openStatusDetail(item)
    }
    override fun onItemChildClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }
    fun onItemSelected(position: Int, item: Status) {}
    fun launchInviteUsers() {}
    override fun onFragmentHidden() {}

    /**
     * Maps view id to the view found for it. A null result is stored too, and since a stored null
     * reads as a miss, the lookup is retried on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null // 视图缓存

    // 根据视图ID获取缓存的视图
    fun getCachedView(id: Int): View? { // 惰性初始化缓存
        if (viewCache == null) { viewCache = HashMap() }

        var cachedView = viewCache!![id] // 尝试从缓存中获取视图 // 如果缓存中没有找到视图，则通过findViewById获取视图并缓存
        // With no root view, before the view exists or after it is destroyed, the method returns
        // null without caching anything.
        if (cachedView == null && view != null) {
            cachedView = view!!.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed layout from being returned once the view is
        // recreated.
        clearFindViewByIdCache()
    }

    // 隐藏第一行的水平分割线以及首尾和侧边的分割线
    class DividerFilter : VisibilityProvider {
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            // Example: a horizontal divider with originY 1 fails the first clause and is hidden. A
            // vertical divider passes that clause whatever its originY. First, last and side
            // dividers are hidden in every case.
            return (!divider.orientation.isHorizontal || divider.originY != 1) && !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider
        }
    }
}
