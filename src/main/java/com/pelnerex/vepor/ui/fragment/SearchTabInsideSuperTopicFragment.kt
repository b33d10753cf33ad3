/*
 * Shows one channel's search results as a tab list: the subclass fixes the search type through
 * getTabType, and channel names what to search. The Koin-injected presenter does every request;
 * lazy load, pull-to-refresh and retry share the private load, whose answer arrives through
 * showChannelSearch, which replaces the list, and onPostAction, which ends the refresh spinner.
 * Load more instead fetches a page itself and appends it. Tapping an image in a result opens the
 * image viewer on that result's images.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.mvp.contract.ChannelPresenter
import app.mvp.contract.ChannelSearchView
import app.ui.listener.SearchTabDividerProvider
import app.ui.listener.SearchTopicImageLoader
import app.ui.listener.SearchTopicStatusDismissListener
import app.util.ViewUtils
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseListStatusMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.Channel
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import kotlinx.android.synthetic.main.fragment_search_tab_inside_super_topic.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * One result tab of the search inside a super topic (composite, users, real time): the channel
 * the tab stands for comes in SUPER_TOPIC_CHANNEL, the tab type picks how results are drawn.
 */
abstract class SearchTabInsideSuperTopicFragment : BaseListStatusMvpFragment<ChannelPresenter, SearchCompositeResult>(), ChannelSearchView {

    /**
     * load skips the request while this is null; load more throws on it inside its try, so the
     * footer shows a failure.
     */
    var channel: Channel? = null

    override val presenter: ChannelPresenter by inject()

    /**
     * Built by Koin on first access with the tab type and an image-tap callback, so getTabType
     * must already answer by then.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("adapterValue")
    override val adapter: SearchBaseAdapter by inject {
        // Gets the tapped view, the result's image urls and the tapped index; view.parent must be
        // a RecyclerView for the cast, and a null hostActivity skips everything.
        parametersOf(getTabType(), { view: View, imageUrls: List<String>, position: Int ->
            hostActivity?.let { activity ->
                activeResource = ViewUtils.buildTransferConfig(
                    activity, imageUrls, position, view.parent as RecyclerView, 2131231363,
                    SearchTopicImageLoader(activity, this, imageUrls, position, view)
                )
                transferee.apply {
                    apply(activeResource)
                    show(SearchTopicStatusDismissListener(this@SearchTabInsideSuperTopicFragment, imageUrls, position, view))
                }
            }
        })
    }

    /** The search type of this tab's results (1 composite, 3 users, 61 real time). */
    abstract fun getTabType(): Int

    override fun getLayoutId(): Int = R.layout.fragment_search_tab_inside_super_topic

    override fun getRecyclerView(): RecyclerView = mCommonItemRv

    override fun getBindingView(): View? = mCommonItemRv

    override fun getAdapter() = adapter

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.SEARCH_STYLE

    override fun getHeaderView(): View? = onCreateTopSpacer(0)

    /** A thin empty view above the first result; a tab may have none. */
    open fun onCreateTopSpacer(position: Int): View? =
        View(requireContext()).apply { minimumHeight = ViewUtils.dpToPx(8) }

    /** Dividers between results, in the list's background colour. */
    open fun initDivider() {
        requireContext().dividerBuilder()
            .drawableProvider(SearchTabDividerProvider(this, listOf()))
            .size(ViewUtils.dpToPx(8))
            .build()
            .addTo(mCommonItemRv)
    }

    override fun setupRecyclerView() {
        mCommonItemRv.adapter = adapter
        initDivider()
    }

    override fun onViewBound() {
        super.onViewBound()
        // Attached before the listeners below are set, so no refresh or load more reaches a
        // presenter that lacks its view.
        presenter.attachView(this)
        // No loading state here because the spinner already shows; onPostAction turns it off.
        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch { load(false) }
        }
        // Unlike load, this gets the next page back directly and appends it instead of going
        // through showChannelSearch.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    val entities = presenter.getSearchCompositeResult(
                        true, getTabType(), channel!!, false,
                        ViewUtils.getAttrColor(mCommonItemRv, 2130903850), this@SearchTabInsideSuperTopicFragment, this@SearchTabInsideSuperTopicFragment
                    )
                    adapter.addData(entities.list)
                    // loadMoreEnd stops further load-more calls once the presenter reports there
                    // is no more.
                    if (entities.hasMore) adapter.loadMoreModule.loadMoreComplete()
                    else adapter.loadMoreModule.loadMoreEnd()
                } catch (e: Exception) {
                    // Any exception, from the request or from a null channel, leaves the footer in
                    // its retry state.
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    private suspend fun load(showLoading: Boolean) {
        channel?.let {
            presenter.loadSearchCompositeResult(
                showLoading, getTabType(), it, false,
                ViewUtils.getAttrColor(mCommonItemRv, 2130903850), this, this
            )
        }
    }

    override suspend fun onLazyLoad() {
        load(true)
    }

    /**
     * The trailing Unit makes the lambda return Unit instead of the launched Job.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch { load(true) }
        Unit
    }

    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
    }

    override fun showChannelSearch(results: CommonEntities<SearchCompositeResult>) {
        // setList replaces the list, so a refresh drops pages appended earlier.
        adapter.setList(results.list)
        if (results.hasMore) adapter.loadMoreModule.loadMoreComplete()
        else adapter.loadMoreModule.loadMoreEnd()
    }

    override fun onItemClick(position: Int, item: SearchCompositeResult) {}

    override fun onItemLongClick(position: Int, item: SearchCompositeResult) {}

    override fun onItemRefreshed(position: Int, item: SearchCompositeResult) {}
}
