/*
 * Shows a ranked search list whose header lets the user switch between three filter types, and
 * opens a search result screen when an item is tapped. Full loads go through the injected
 * presenter's refreshRank, which runs on first load, pull-to-refresh, retry and filter change, and
 * the presenter returns results through showRank. Paging calls requestRank directly and appends
 * the items. filterType is shared state that every request, the header texts and filterDesc read.
 * Pull-to-refresh stays off until showRank receives a non-empty list, and refresh and load-more
 * each switch the other off while they run.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchRankEntity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.adapter.HotSearchAdapter
import app.mvp.contract.RankView
import app.mvp.contract.SearchRankPresenter
import app.ui.listener.HotSearchFilterClick
import app.util.ViewUtils
import kotlinx.android.synthetic.main.fragment_hot_search.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

/**
 *
 *  >>>热搜界面,包含
 *  >>>>>>热搜 >>>文娱 >>>要闻
 */
class HotSearchFragment : BaseMvpFragment<SearchRankPresenter>(), RankView {
    /**
     * The nested FilterChooseCallback also reaches this adapter through fragment.adapter to update
     * the header.
     */
    private val adapter by inject<HotSearchAdapter>()

    /**
     * Internal so FilterChooseCallback can change it. The values 0, 1 and 2 map to texts in
     * filterDesc, FilterChooseCallback and showRank, and any other value gives empty text or no
     * message.
     */
    internal var filterType: Int = DEFAULT_FILTER

    override val presenter: SearchRankPresenter by inject()

    override val layoutId = R.layout.fragment_hot_search

    override fun getBindingView(): View
        = mLoadingScope

    override fun onViewBound() {
        super.onViewBound()
        // Attaches the view first so presenter callbacks such as showRank can reach this fragment
        // before any request starts.
        presenter.attachView(this)
        mCommonItemRv.layoutManager = LinearLayoutManager(requireActivity())
        (mCommonItemRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Load-more fires once the list is scrolled to within 5 items of its end.
        adapter.loadMoreModule.preLoadNumber = 5
        mCommonItemRv.adapter = adapter
        val hotSearchClickFilter = HotSearchFilterClick(this)
        // Inflates the header against the list without attaching it, so it gets the list's layout
        // params. The filter panel click is handed to HotSearchFilterClick.
        adapter.addHeaderView(layoutInflater.inflate(R.layout.layout_header_hot_search, mCommonItemRv, false).apply {
            findViewById<AppCompatTextView>(R.id.mHeaderTipDesc).text = ViewUtils.resString(R.string.hot_search_header)
            findViewById<LinearLayoutCompat>(R.id.mHeaderTipArea).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = filterDesc
            findViewById<LinearLayoutCompat>(R.id.mCommonFilterPanel).setOnClickListener(hotSearchClickFilter)
        })
        // This guard keeps a second divider decoration from being stacked if the same RecyclerView
        // is bound again.
        if (mCommonItemRv.itemDecorationCount == 0) {
            addItemDecoration()
        }

        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Load-more is switched off during a refresh. showRank switches it back on only
                // when the new page reports more data.
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter.refreshRank(false, filterType)
            }
        }
        mCommonTabRefresh.isEnabled = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    mCommonTabRefresh.isEnabled = false
                    // The true flag requests the next page for the current filterType, and the
                    // result is appended instead of replacing the list.
                    val entities = presenter.requestRank(true, filterType)
                    adapter.addData(entities.list)
                    // hasMore decides whether the footer waits for another page or shows the end
                    // state.
                    if (entities.hasMore)
                        adapter.loadMoreModule.loadMoreComplete()
                    else
                        adapter.loadMoreModule.loadMoreEnd()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed page puts the footer in its failed state, so the user can retry the
                    // same page.
                    adapter.loadMoreModule.loadMoreFail()
                } finally {
                    // Uses ?. because the coroutine runs in the fragment's scope and may resume
                    // after the synthetic view reference is gone.
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    override suspend fun loadData() {
        presenter.refreshRank(true, filterType)
    }

    override fun onPostAction() {
        // Stops the pull-to-refresh spinner.
        mCommonTabRefresh.isRefreshing = false
    }

    /**
     * The returned retry action reloads with whatever filterType is current at the moment it runs.
     */
    override fun createCallback(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenter.refreshRank(true, filterType)
            }
        }
    }

    override fun onViewReady() {
        val index = arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun onBindListeners() {
        // The click position indexes adapter.data directly. Type 1 searches the common card's
        // keyword and type 2 the news card's title, while other types do nothing. Either !! throws
        // if the matching card is null.
        adapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.data[position] as SearchRankEntity
            when (entity.type) {
                1 -> startSearchResult(this, entity.commonRankCard!!.keyword)
                2 -> startSearchResult(this, entity.newsRankCard!!.title)
            }
        }
    }

    /**
     * Re-applies theme colors to the header, list background and divider, then rebinds the rows.
     */
    override fun updateTheme() {
        super.updateTheme()
        adapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mCommonFilterPanelBg)
            ?.let { it.setBackgroundColor(ViewUtils.attrColor(it, R.attr.colorBackground)) }
        adapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mHeaderTipDesc)
            ?.let { it.setTextColor(ViewUtils.attrColor(it, R.attr.textColorPrimary)) }
        mCommonItemRv.setBackgroundColor(ViewUtils.attrColor(mCommonItemRv, R.attr.colorListBackground))
        // Replaces the decoration only when exactly one is present, so a fresh one is built with
        // the current theme.
        if (mCommonItemRv.itemDecorationCount == 1) {
            mCommonItemRv.removeItemDecorationAt(0)
            addItemDecoration()
        }
        // Starts at 1 when a header exists, so the header row is skipped and only data rows are
        // rebound with that payload.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    companion object {
        /**
         * Because of apply, this returns the fragment. It passes the keyword and a source value of
         * 1 as extras.
         */
        fun startSearchResult(fragment: HotSearchFragment,str: String) = fragment.apply {
            val intent = Intent(requireActivity(), SearchResultActivity::class.java)
            intent.putExtra("SEARCH_KEYWORD", str)
            intent.putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 1)
            startActivity(intent)
        }

        const val DEFAULT_FILTER = 0
    }

    /**
     * Receives the filter chosen from the header popup. Choosing the type already in use changes
     * nothing and triggers no reload.
     */
    class FilterChooseCallback(
        private val fragment: HotSearchFragment,
        private val headerView: View
    ) : com.lxj.xpopup.interfaces.OnSelectListener {
        override fun onSelect(type: Int, desc: String) {
            if (fragment.filterType != type) {
                fragment.filterType = type
                headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text =
                    fragment.filterDesc

                // The texts here are keyed by type. For type 0 it sets hot_search_tip, while
                // onViewBound first shows hot_search_header.
                fragment.adapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mHeaderTipDesc)?.text =
                    when (fragment.filterType) {
                        0 -> ViewUtils.resString(R.string.hot_search_tip)
                        1 -> ViewUtils.resString(R.string.wy_search_header)
                        2 -> ViewUtils.resString(R.string.yw_search_header)
                        else -> ""
                    }

                fragment.lifecycleScope.launch {
                    fragment.presenter.refreshRank(true, fragment.filterType)
                }
            }
        }

    }


    fun onViewReady2() {
    }

    // Hides the divider below the first line of a horizontal grid and all edge dividers
    class DividerFilter : VisibilityProvider {
        /**
         * Hides horizontal dividers whose originY is 1, along with every first, last and side
         * divider.
         */
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            return !(divider.orientation.isHorizontal && divider.originY == 1) && !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider
        }
    }

    private fun addItemDecoration() {
        val decoration = requireContext().dividerBuilder()
            .visibilityProvider(DividerFilter())
            .drawableProvider(object : DrawableProvider {
                // Every line except the last gets an inset divider with 12 dp on each side. The
                // last line gets a plain block in the background color.
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // Every line but the last gets an inset divider
                    if (divider.originY != grid.linesCount - 1) {
                        return ViewUtils.insetDividerDrawable(
                            ViewUtils.attrColor(mCommonItemRv, R.attr.colorDividerBackground),
                            ViewUtils.attrColor(mCommonItemRv, R.attr.colorDivider),
                            ViewUtils.dp2px(12),
                            ViewUtils.dp2px(12)
                        )
                    }
                    return ColorDrawable(ViewUtils.attrColor(mCommonItemRv, R.attr.colorBackground))
                }
            })
            .size(ViewUtils.dpToPx(0.6f).toInt())
            .build()
        decoration.addTo(mCommonItemRv)
    }

    /**
     * Recomputed on each read, so it always reflects the current filterType.
     */
    val filterDesc: String
        get() {
            return when (filterType) {
                0 -> ViewUtils.resString(R.string.hot_search_filter)
                1 -> ViewUtils.resString(R.string.wy_search_filter)
                2 -> ViewUtils.resString(R.string.yw_search_filter)
                else -> ""
            }
        }

    override fun showRank(entities: CommonEntities<SearchRankEntity>) {
        // An empty result leaves the previous items in the adapter. It only disables refresh and
        // shows a message for the current filter.
        if (entities.list.isEmpty()) {
            mCommonTabRefresh.isEnabled = false
            when (filterType) {
                0 -> ViewUtils.showMessage(this, "\u8bf7\u6c42\u7684\u70ed\u641c\u5217\u8868\u4e3a\u7a7a")
                1 -> ViewUtils.showMessage(this, "\u8bf7\u6c42\u7684\u6587\u5a31\u5217\u8868\u4e3a\u7a7a")
                2 -> ViewUtils.showMessage(this, "\u8bf7\u6c42\u7684\u8981\u95fb\u5217\u8868\u4e3a\u7a7a")
                else ->{}
                }
        } else {
            adapter.setList(entities.list)
            mCommonTabRefresh.isEnabled = true
            if (entities.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
                // Re-enables load-more, which a pull-to-refresh had switched off.
                adapter.loadMoreModule.isEnableLoadMore = true
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            showEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isLazyLoadEnabled() = false

}
