/*
 * Shows a paged list of search results for a topic key that each subclass supplies, inside a
 * swipe-refresh layout with load-more paging. The presenter and the result adapter are injected
 * lazily and are created on first use through getPresenter and getAdapter. The first load, retry
 * and pull-to-refresh all call presenter.refreshSearchResults with a query built from topicKey,
 * page and lastId. Load-more instead awaits requestSearchResults and appends the returned list
 * itself, while showSearchResults, the view callback, replaces the whole list. The swipe gesture
 * starts disabled and is switched on or off by showSearchResults and around each load-more
 * request.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.contract.SearchEntityView
import app.mvp.contract.SearchQueryPresenter
import app.ui.listener.SuperTopicTabBaseDismissListener
import app.ui.listener.SuperTopicTabBaseImageClickListener
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseListStatusMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class SuperTopicTabBaseFragment : BaseListStatusMvpFragment<SearchQueryPresenter, SearchCompositeResult>(), SearchEntityView {
    /**
     * Together with topicKey, both are passed into every presenter.buildQuery call in this class.
     */
    protected var page = 0
    protected var lastId = ""

    /**
     * Koin resolves the presenter only when getPresenter first reads value, so it is not created
     * before the fragment needs it.
     */
    private val repositoryLazy: Lazy<SearchQueryPresenter> = inject()
    /**
     * The adapter gets two parameters: the number -10088 and an image-click callback that opens a
     * viewer for the clicked image list, starting at the clicked position.
     */
    private val mStatusAdapter: Lazy<SearchBaseAdapter> = inject {
        parametersOf(
            -10088, { view: View, imageUrls: List<String>, position: Int ->
                val activity = fragmentActivity
                // With no attached activity the click is ignored.
                if (activity != null) {
                    // The clicked view's parent is cast to RecyclerView, so the callback needs the
                    // clicked view to be a direct child of the list, or the cast throws. The built
                    // config is stored in activeResource before it is applied to the viewer.
                    activeResource =
                        ViewUtils.buildTransferConfig(activity, imageUrls, position, view.parent as RecyclerView, 2131231363,
                            SuperTopicTabBaseImageClickListener(activity, this@SuperTopicTabBaseFragment, imageUrls, position, view))
                    val transferee = transferee
                    transferee.apply(activeResource)
                    // The dismiss listener gets the same urls, position and view as the click
                    // listener.
                    transferee.show(SuperTopicTabBaseDismissListener(this@SuperTopicTabBaseFragment, imageUrls, position, view))
                }
            }
        )
    }


    override fun getBindingView(): View {
        return requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
    }

    override fun onViewBound() {
        super.onViewBound()
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).setBackgroundColor(
            ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903827)
        )

        // The view is attached before any listener that can call the presenter is registered.
        presenter.attachView(this)
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    lifecycleScope.launch {
                        // Pull-to-refresh passes false as the first argument, while the first load
                        // and retry pass true.
                        presenter.refreshSearchResults(
                            false,
                            presenter.buildQuery(topicKey, page, lastId),
                            CoroutineUtils.isFragmentNightMode(this@SuperTopicTabBaseFragment),
                            ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903850),
                            this@SuperTopicTabBaseFragment,
                            this@SuperTopicTabBaseFragment
                        )


                    }
                }
            })

        // The swipe gesture stays off until showSearchResults or a finished load-more turns it
        // back on.
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Keeps the swipe gesture off while the page request runs. The finally block
                    // turns it back on whether the request succeeds or fails.
                    requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = false
                    adapter.loadMoreModule.isEnableLoadMore = true
                    val entities = presenter.requestSearchResults(
                        true, presenter.buildQuery(topicKey, page, lastId),
                        CoroutineUtils.isFragmentNightMode(this@SuperTopicTabBaseFragment),
                        ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903850),
                        this@SuperTopicTabBaseFragment, this@SuperTopicTabBaseFragment
                    )
                    // New items are appended, not swapped in. hasMore decides whether the footer
                    // waits for another page or shows the end state.
                    adapter.addData(entities.list)
                    if (entities.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    adapter.loadMoreModule.loadMoreFail()
                } finally {
                    // The view may already be gone when the request finishes
                    view?.findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh)?.isEnabled =
                        true
                }

            }
        }
    }

    /**
     * The first load reads night mode from the activity, while refresh, retry and load-more read
     * it from the fragment.
     */
    override suspend fun loadData() {
        presenter.refreshSearchResults(
            true,
            presenter.buildQuery(topicKey, page, lastId),
            CoroutineUtils.isActivityNightMode(activity),
            ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903850),
            this@SuperTopicTabBaseFragment,
            this@SuperTopicTabBaseFragment,
        )
    }

    /**
     * The key may be null and is passed to buildQuery unchanged.
     */
    abstract val topicKey: String?

    override fun onPostAction() {
        // Stops the pull-to-refresh spinner once the presenter reports that its action has ended.
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).setRefreshing(false)
    }

    /**
     * Each call of the returned lambda launches a new coroutine in lifecycleScope. Nothing stops
     * two retries from running at the same time.
     */
    override fun onLoadRetry(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenter.refreshSearchResults(
                    true,
                    presenter.buildQuery(topicKey, page, lastId),
                    CoroutineUtils.isFragmentNightMode(this@SuperTopicTabBaseFragment),
                    ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903850),
                    this@SuperTopicTabBaseFragment,
                    this@SuperTopicTabBaseFragment,
                )
            }
        }
    }


    override fun showSearchResults(entities: CommonEntities<SearchCompositeResult>) {
        // On an empty list the toast is shown, the refresh layout keeps its current state and showEmpty()
        // is not called.
        if (entities.list.isEmpty()) {
            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).isEnabled = false
            adapter.loadMoreModule.isEnableLoadMore = false
            ViewUtils.showMessage(this, ViewUtils.getStringRes(2131755387))
        } else {
            // A single result whose type is 105 is shown on its own with both swipe refresh and
            // load-more turned off. For example, one such item gives a list of one row and no
            // footer paging.
            if (entities.list.size == 1 && entities.list[0].type == 105) {
                adapter.setList(entities.list)
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = false
                adapter.loadMoreModule.isEnableLoadMore = false
            } else {
                // Any other non-empty list replaces the adapter data. For example, 20 items with
                // hasMore true mark the load complete and re-enable load-more, but with hasMore
                // false the footer shows its end state.
                adapter.setList(entities.list)
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = true
                if (entities.hasMore) {
                    adapter.loadMoreModule.loadMoreComplete()
                    adapter.loadMoreModule.isEnableLoadMore = true
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
            // showEmpty runs after both non-empty branches.
            showEmpty()
        }
    }

    override fun onFragmentHidden() {}
    fun onActionClick() {}

    override fun updateTheme() {
        super.updateTheme()
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).setBackgroundColor(
            ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903827)
        )
        // Only when exactly one decoration is present is it removed. onAfterSetAdapter then runs
        // again, the same hook that setupRecyclerView calls after attaching the adapter.
        if (requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).itemDecorationCount == 1) {
            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).removeItemDecorationAt(0)
            onAfterSetAdapter()
        }
        // The start index moves to 1 when adapter.hasHeaderLayout() is true; passing a payload lets bound
        // holders apply a partial update instead of a full rebind.
        adapter.notifyItemRangeChanged(
            if (adapter.hasHeaderLayout()) 1 else 0,
            adapter.data.size,
            19
        )
    }

    override fun onPostRefresh() {}
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws if the item at that position is not a SearchCompositeResult.
        val searchCompositeResult = adapter.data[position] as SearchCompositeResult
        // Only mMenuView is handled, and clicks on other child ids fall through.
        when (view.id) {
            R.id.mMenuView -> {
                onActionClick()
            }
        }
    }

    override fun getHeaderView(): View? {
        return null
    }

    override fun getExtraMenuIds(): List<Int> {
        return listOf(R.id.mMenuView)
    }

    fun isHeaderOverlay(): Boolean {
        return false
    }

    override fun getDisplayStyle(): DisplayStyle {
        return DisplayStyle.SEARCH_STYLE
    }

    override fun getRecyclerView(): RecyclerView
        = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
    override val layoutId: Int
        get() = 2131427446

    open fun onBeforeSetAdapter() {}
    open fun onAfterSetAdapter() {}
    open fun onItemSelected(item: SearchCompositeResult) {}

    /**
     * Subclass hooks run in a fixed order: onBeforeSetAdapter before the adapter is attached and
     * onAfterSetAdapter after it.
     */
    override fun setupRecyclerView() {
        onBeforeSetAdapter()
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).adapter = adapter
        onAfterSetAdapter()
    }

    override fun onItemRefreshed(position: Int, data: SearchCompositeResult) {
        // A refreshed item is passed on to the onItemSelected hook.
        onItemSelected(data as SearchCompositeResult)
    }

    override fun onItemClick(position: Int, data: SearchCompositeResult) {
        val item = data as SearchCompositeResult
        // Items without a status open nothing.
        if (item.status != null) {
            openStatusDetail(item.status!!)
        }
    }

    override fun onItemLongClick(position: Int, data: SearchCompositeResult) {
        val searchCompositeResult = data as SearchCompositeResult
        // A long press opens the item menu for that position and item.
        showItemMenu(position, searchCompositeResult)
    }

    override fun getPresenter(): SearchQueryPresenter {
        return repositoryLazy.value
    }

    override fun getAdapter(): SearchBaseAdapter {
        return mStatusAdapter.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
