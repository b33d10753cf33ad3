/*
 * Runs a keyword search and lists the composite results in a pull-to-refresh, load-more list.
 * Pressing GO on the keyboard stores the keyword and asks the presenter for the first page, and
 * the presenter answers through showSearchResults. The load-more listener calls requestSearch
 * directly and appends the returned page. searchKeyword is shared by the search, refresh, retry
 * and load-more paths. Swipe refresh stays disabled until a non-empty result arrives, and the two
 * request kinds switch each other off while one is running. updateTheme recolours every view and
 * rebuilds the divider so theme changes apply without reloading.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseListStatusMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_search_supertopic.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.mvp.contract.SearchPresenter
import app.mvp.contract.SearchView
import app.ui.listener.SearchSuperTopicDismissListener
import app.ui.listener.SearchSuperTopicImageLoader
import app.util.buildTransferConfig
import app.util.dp2px
import app.util.getAttrColor
import app.util.ViewUtils.getResString
import app.util.ViewUtils.hideKeyboard
import project.utils.common.view.ext.parseContainerId
import project.utils.common.view.ext.releaseInputMethod
import app.util.ViewUtils.showToast
import project.utils.common.view.ext.updateGlobalTheme

class SearchSuperTopicFragment : BaseListStatusMvpFragment<SearchPresenter, SearchCompositeResult>(), SearchView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Last submitted keyword; refresh, retry and load-more reuse it instead of reading the edit
     * text, so text typed but not submitted is ignored.
     */
    private var searchKeyword = ""
    /**
     * Kept so the previous decoration can be removed before a new one is added; without that,
     * dividers would stack on each new result set.
     */
    private var dividerDecoration: BaseDividerItemDecoration? = null
    override val presenter: SearchPresenter by inject()
    /**
     * Koin builds the adapter with two parameters: the number as written and the image-click
     * handler from onImageClick, which is how image taps inside rows reach the viewer.
     */
    val mStatusAdapter: SearchBaseAdapter by inject { parametersOf(-10087, onImageClick()) }
    override fun getAdapter(): SearchBaseAdapter = mStatusAdapter

    override fun getBindingView(): View? = mSearchSuggestRv

    override fun initListener() {
        super.initListener()
        // Only GO is handled, and it returns true even for blank input, so a blank submit is
        // consumed and does nothing; other actions return false and keep their default handling.
        mSearchEt.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    if (!mSearchEt.text.isNullOrBlank()) {
                        searchKeyword = mSearchEt.text.toString()
                        hideKeyboard(requireActivity())
                        // lifecycleScope cancels the request if the fragment's lifecycle ends; the
                        // first argument is true here, while onRefresh passes false.
                        lifecycleScope.launch {
                            presenter.refreshSearch(
                                true,
                                searchKeyword,
                                isNightMode(),
                                mSearchSuggestRv.getAttrColor(2130903850),
                                this@SearchSuperTopicFragment,
                                this@SearchSuperTopicFragment
                            )
                        }
                    }
                    true
                }
                else -> false
            }
        }
        mCancelBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * The presenter is attached before any listener can fire a request; refresh starts disabled
     * because there is nothing to refresh before the first search.
     */
    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        updateGlobalTheme(mSearchSuggestContainer)
        mSearchEt.hint = getResString(2131755814)
        mSearchEt.requestFocus()
        mSearchRefresh.setSize(SwipeRefreshLayout.DEFAULT)
        mSearchRefresh.setOnRefreshListener(this)
        mSearchRefresh.isEnabled = false

        // Swipe refresh is turned off while a page loads so a refresh cannot replace the data
        // mid-append. A failed request marks the footer as failed so the user can retry, and
        // finally re-enables refresh in every case.
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    mSearchRefresh.isEnabled = false
                    mStatusAdapter.loadMoreModule.isEnableLoadMore = true
                    val result = presenter.requestSearch(
                        true,
                        searchKeyword,
                        isNightMode(),
                        mSearchSuggestRv.getAttrColor(2130903850),
                        this@SearchSuperTopicFragment,
                        this@SearchSuperTopicFragment
                    )
                    mStatusAdapter.addData(result.list)
                    // hasMore picks the footer state: true keeps paging open, false shows the end
                    // footer and stops further load-more calls.
                    if (result.hasMore) {
                        mStatusAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mStatusAdapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mStatusAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    mSearchRefresh?.isEnabled = true
                }
            }
        }
    }

    /**
     * Ends the spinner that a swipe started through onRefresh.
     */
    override fun onPostAction() {
        mSearchRefresh.isRefreshing = false
    }

    /**
     * Retry repeats the first-page search with the stored keyword; the trailing Unit is needed
     * because the lambda must return Unit, not the Job from launch.
     */
    override fun onLoadRetry(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenter.refreshSearch(
                    true,
                    searchKeyword,
                    isNightMode(),
                    mSearchSuggestRv.getAttrColor(2130903850),
                    this@SearchSuperTopicFragment,
                    this@SearchSuperTopicFragment
                )
            }
            Unit
        }
    }

    /**
     * An empty list disables both refresh and paging and shows a toast, leaving the old rows in
     * place. A non-empty list replaces the data. Load-more is explicitly re-enabled only when
     * hasMore is true; otherwise loadMoreEnd closes it.
     */
    override fun showSearchResults(result: CommonEntities<SearchCompositeResult>) {
        if (result.list.isEmpty()) {
            mSearchRefresh.isEnabled = false
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            showToast(getResString(2131755747))
        } else {
            // Drops the old divider so the one built below is the only decoration, which
            // updateTheme relies on when it checks for exactly one.
            dividerDecoration?.let { mSearchSuggestRv.removeItemDecoration(it) }

            if (result.list[0].status != null) {
                // A full-width, zero-height header; it is invisible, but it shifts item positions
                // by one, which updateTheme accounts for.
                mStatusAdapter.addHeaderView(
                    View(requireContext()).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
                    }
                )
            }

            // 加载分割线
            updateSuggestDivider(result.list[0].type == 101)
            mStatusAdapter.replaceData(result.list)

            mSearchRefresh.isEnabled = true
            if (result.hasMore) {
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
        mSearchSuggestToolbar.setBackgroundColor(mSearchSuggestToolbar.getAttrColor(2130904543))
        with(mSearchBoxContainer) {
            background = DrawableCreator.Builder()
                .setCornersRadius(100F.dp2px())
                .setSolidColor(this.getAttrColor(2130904290)).build()
        }

        mIconSearch.setTextColor(mIconSearch.getAttrColor(2130904455))
        mSearchEt.setTextColor(mSearchEt.getAttrColor(2130904455))
        mSearchEt.setHintTextColor(mSearchEt.getAttrColor(2130904455))
        with(mCloseBtn) {
            setTextColor(getAttrColor(2130903207))
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setSolidColor(this.getAttrColor(2130903212)).build()
        }
        mCancelBtn.setTextColor(mCancelBtn.getAttrColor(2130904455))

        initImmersionBar()
        mSearchSuggestRv.setBackgroundColor(mSearchSuggestRv.getAttrColor(2130903827))
        mStatusAdapter.headerLayout?.findViewWithTag<View>("header_view")?.let {
            it.setBackgroundColor(it.getAttrColor(2130903827))
        }
        // In this file a decoration is added only after a non-empty result, so when one exists
        // data[0] is expected to be present. It is rebuilt so the divider picks up the new theme
        // colour.
        with(mSearchSuggestRv) {
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                updateSuggestDivider(mStatusAdapter.data[0].type == 101)
            }
        }
        // Starts after the header when one exists. For example, a header plus 10 items refreshes
        // positions 1 to 10. The payload is passed as it stands so rows can rebind partially.
        mStatusAdapter.notifyItemRangeChanged(
            if (mStatusAdapter.hasHeaderLayout()) 1 else 0,
            mStatusAdapter.data.size,
            19
        )
    }

    override fun onItemRefreshed(position: Int, item: SearchCompositeResult) {
    }

    override fun onItemClick(position: Int, item: SearchCompositeResult) {
        // Rows without a status open nothing on click.
        if (item.status != null) openStatusDetail(item.status!!)
    }

    override fun onItemLongClick(position: Int, item: SearchCompositeResult) {
        showItemMenu(position, item)
    }

    /**
     * Both branches depend on nested items being non-null; the !! operators throw if the card item
     * or header item is missing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val result = adapter.data[position] as SearchCompositeResult
        when (view.id) {
            R.id.status_container_btn -> {
                requireContext().startActivity(
                    Intent(requireContext(), SuperTopicActivity::class.java).apply {
                        putExtra("CONTAINER_ID", result.multiCardItem!!.cardItem!!.scheme.parseContainerId())
                    }
                )
            }
            R.id.search_item_label -> {
                val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
                // The fragment type and container id go to the host activity through these extra
                // keys, so they must match what that activity reads.
                intent.putExtra("TYPE_SINGLE_FRAGMENT", 12)
                intent.putExtra("CONTAINER_ID", result.headerItem!!.scheme.parseContainerId())
                startActivity(intent)
            }
        }
    }

    override fun getExtraMenuIds(): List<Int> = listOf(
        R.id.search_item_label,
        R.id.action_hide_status,
        R.id.status_container_btn
    )

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.SEARCH_STYLE

    fun getToolbarView(): View? = mSearchResultToolbar

    override fun getLayoutId(): Int = 2131427391

    override fun getRecyclerView(): RecyclerView = mSearchSuggestRv

    /**
     * Builds an 8dp divider in the theme colour. With noLabelSearch, GridDividerFilter hides some
     * lines; otherwise every divider the library draws is shown. The field keeps it so the next
     * result can remove it.
     */
    fun updateSuggestDivider(noLabelSearch: Boolean) {
        dividerDecoration = if (noLabelSearch) {
            requireContext().dividerBuilder()
                .visibilityProvider(GridDividerFilter())
                .color(mSearchSuggestRv.getAttrColor(2130903632))
                .size(8.dp2px())
                .build()
        } else {
            requireContext().dividerBuilder()
                .color(mSearchSuggestRv.getAttrColor(2130903632))
                .size(8.dp2px())
                .build()
        }
        dividerDecoration?.addTo(mSearchSuggestRv)
    }

    /**
     * Does nothing when no host activity is present. The cast requires that the clicked view's
     * direct parent is a RecyclerView, because the viewer uses that list with the position to
     * locate the source images.
     */
    private fun onImageClick() = { view: View, imageUrls: List<String>, position: Int ->
        hostActivity?.let { activity ->
            val recyclerView = view.parent as RecyclerView
            transferConfig = activity.buildTransferConfig(
                imageUrls,
                position,
                recyclerView,
                2131231363,
                SearchSuperTopicImageLoader(activity, this@SearchSuperTopicFragment, imageUrls, position, view)
            )
            // The config must be applied before show, or the viewer opens with its previous
            // settings.
            val transferee = getTransferee()
            transferee.apply(transferConfig)
            transferee.show(SearchSuperTopicDismissListener(this@SearchSuperTopicFragment, imageUrls, position, view))
            Unit
        }
    }

    override fun setupRecyclerView() {
        mSearchSuggestRv.layoutManager = LinearLayoutManager(requireContext())
        (mSearchSuggestRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mSearchSuggestRv.adapter = mStatusAdapter
    }

    override fun onFragmentHidden() {}

    override fun initImmersionBar() {
        // titleBar pads the toolbar below the status bar. When navigationBarMode is 0 the
        // navigation bar is made transparent and hidden, and init applies everything.
        with(ImmersionBar.with(this)) {
            titleBar(mSearchSuggestToolbar)
            statusBarColorInt(mSearchSuggestToolbar.getAttrColor(2130904543))
            statusBarDarkFont(true, 0.3F)
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            init()
        }
    }

    /**
     * Paging is switched off first so an append cannot land in the middle of a refresh;
     * showSearchResults turns it back on when more pages exist.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            presenter.refreshSearch(
                false,
                searchKeyword,
                isNightMode(),
                mSearchSuggestRv.getAttrColor(2130903850),
                this@SearchSuperTopicFragment,
                this@SearchSuperTopicFragment
            )
        }
    }

    private class GridDividerFilter : VisibilityProvider {
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            return (!divider.orientation.isHorizontal || divider.originY != 1) && !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy while the fragment is still attached, so requireContext does
        // not throw.
        releaseInputMethod(requireContext())
        super.onDestroy()
    }
}
