/*
 * Shows one user's statuses that match a typed keyword, using a Koin-injected timeline adapter and
 * a presenter that runs the query in coroutines. Submitting the search box stores the keyword and
 * asks the presenter for the first page. The presenter reports back through showStatusFilter,
 * which builds the header and the list. Load-more and swipe-to-refresh reuse the same userId and
 * keyword, which are kept in fields between calls. updateTheme repaints every view, the divider
 * and the visible rows when the theme changes.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import app.util.buildTransferConfig
import app.util.dp2px
import app.util.ViewUtils.dpToPxFloat
import app.util.ViewUtils.getResString
import app.util.ViewUtils.hideKeyboard
import com.pelnerex.vepor.ext.releaseContext
import app.util.ViewUtils.applyStatusBarPadding
import app.util.showEmptyState
import app.util.themeColor
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import app.mvp.contract.StatusFilterModel
import app.mvp.contract.StatusFilterView2
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.ui.listener.SearchProfileStatusDismissListener
import app.ui.listener.SearchProfileStatusImageLoader
import com.hjq.toast.ToastUtils
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_status_filter.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.Divider

class SearchProfileStatusFragment : BaseStatusMvpFragment(), StatusFilterView2,
    SwipeRefreshLayout.OnRefreshListener {

    var userId: Long = 0
    override fun getLayoutId(): Int = R.layout.fragment_status_filter
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("adapterValue")
    override val adapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.HOME_STYLE, {
            v: View, list: List<String>, index: Int ->
                getFragmentActivity()?.let {
                    // Casting the tapped view's parent assumes the image sits directly inside a
                    // RecyclerView; any other parent throws ClassCastException.
                    val rv = v.parent as RecyclerView
                    activeResource = it.buildTransferConfig(
                        list,
                        index,
                        rv,
                        R.id.mStatusImage,
                        SearchProfileStatusImageLoader(it, this, list, index, v)
                    )

                    val transferee = transferee

                    with(transferee) {
                        apply(activeResource)
                        show(
                            SearchProfileStatusDismissListener(
                                this@SearchProfileStatusFragment,
                                list,
                                index,
                                v
                            )
                        )
                    }
                }
        })
    }
    /**
     * Holds the last submitted search text, reused by load-more, refresh and the recreate
     * callback; it stays empty until the first GO action.
     */
    var keyword: String = ""
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: StatusFilterModel by inject()


    fun initSuggestDivider() {
        requireContext().dividerBuilder()
            .apply {
                // Hides a horizontal divider whose originY is 1, which is the line below the first
                // row. It also hides the first, last and side dividers, so only the 8dp gaps
                // between the remaining rows are drawn.
                visibilityProvider(object : VisibilityProvider { override fun isDividerVisible(grid: Grid, divider: Divider) =
                    (!divider.orientation.isHorizontal || divider.originY != 1) && !divider.isFirstDivider && !divider.isLastDivider
                            && !divider.isSideDivider
                })
                color(mSearchSuggestRv.themeColor(R.attr.colorDivider))
                size(8.dp2px())
            }
            .build()
            .addTo(mSearchSuggestRv)
    }

    override fun getBindingView(): View? = mSearchSuggestRv
    override fun getPresenter(): StatusFilterModel = presenter

    override fun onBindListeners() {
        super.onBindListeners()

        // Only IME_ACTION_GO is consumed. It returns true even when the box is blank, so a blank
        // submit does nothing, and all other actions fall through to default handling.
        mSearchEt.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    if (!mSearchEt.text.isNullOrBlank()) {
                        keyword = mSearchEt.text.toString()
                        hideKeyboard(requireActivity())
                        // Passes true as the first flag, matching createCallback and load-more;
                        // onRefresh is the only call that passes false.
                        lifecycleScope.launch {
                            presenter.updateStatusFilter(
                                true, userId, keyword,
                                isNightMode(), mSearchSuggestRv.themeColor(R.attr.colorUi),
                                this@SearchProfileStatusFragment,
                                this@SearchProfileStatusFragment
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

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.HOME_STYLE
    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        applyStatusBarPadding(mSearchSuggestContainer)
        mSearchEt.hint = getResString(R.string.search_profile_one_hint)
        mSearchEt.requestFocus()
        mSearchRefresh.setSize(SwipeRefreshLayout.DEFAULT)
        mSearchRefresh.setOnRefreshListener(this)
        // Pull-to-refresh stays off until a first non-empty result arrives in showStatusFilter.
        mSearchRefresh.setEnabled(false)
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Refresh is turned off while a page loads so that both cannot query at once;
                    // finally turns it back on whether the fetch succeeds or fails.
                    mSearchRefresh.isEnabled = false
                    adapter.loadMoreModule.isEnableLoadMore = true
                    val data =
                        presenter.fetchStatusFilter(
                            true, userId, keyword, isNightMode(),
                            mSearchSuggestRv.themeColor(R.attr.colorUi), this@SearchProfileStatusFragment,
                            this@SearchProfileStatusFragment
                        )
                    // addData appends the page, unlike setList in showStatusFilter, which replaces
                    // the whole list.
                    adapter.addData(data.list)
                    if (data.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (t: Exception) {
                    t.printStackTrace()
                    adapter.loadMoreModule.loadMoreFail()
                } finally {
                    // The safe call keeps the finally block from throwing if the view lookup
                    // yields null when the coroutine resumes.
                    mSearchRefresh?.isEnabled = true
                }
            }
        }
    }

    override fun getHeaderView(): View = mSearchResultToolbar

    override fun getAdapter(): TimeLineAdapter = adapter

    override fun onViewReady() {
        arguments?.let {
            // userId keeps its default of 0 when arguments are null or lack USER_ID.
            userId = it.getLong("USER_ID", 0)
        }
    }

    override fun getRecyclerView(): RecyclerView = mSearchSuggestRv
    /**
     * Returns a lambda that reruns the first-page query with the current userId and keyword; the
     * base class decides when to invoke it.
     */
    override fun createCallback(): (() -> Unit)? = {
        lifecycleScope.launch {
            presenter.updateStatusFilter(
                true,
                userId,
                keyword,
                isNightMode(),
                mSearchSuggestRv.themeColor(R.attr.colorUi),
                this@SearchProfileStatusFragment,
                this@SearchProfileStatusFragment
            )
        }
    }

    override fun showStatusFilter(result: CommonEntities<Status>) {
        // extraInfo must hold the result total (not the word) as a String; any other type throws
        // ClassCastException here.
        val keyword = result.extraInfo as String
        if (keyword.isNotBlank()) {
            // Old headers are removed first so repeated searches do not stack them; a blank value
            // leaves any existing header untouched.
            adapter.removeAllHeaderView()
            val headerView = layoutInflater
                .inflate(R.layout.item_search_status_header, mCommonItemRv, false)
            // This tag lets updateTheme find the header again and recolor it.
            headerView.tag = "header_view"
            headerView.findViewById<LinearLayoutCompat>(R.id.mFilterArea).visibility = View.GONE
            headerView.findViewById<AppCompatTextView>(R.id.mHeaderTipDesc).text = resources.getString(
                R.string.template_search_keyword,
                keyword
            )
            headerView.findViewById<LinearLayoutCompat>(R.id.mHeaderTipArea).visibility = View.VISIBLE
            headerView.setBackgroundColor(headerView.themeColor(R.attr.colorEntityPanelBackground))
            adapter.addHeaderView(headerView)
        }
        // Three outcomes. First, nothing returned and the list is empty: show the empty state and
        // turn off both refresh and load-more. Second, nothing returned but rows already shown:
        // toast and stop the spinner. Third, rows returned: replace the list.
        if (result.list.isEmpty()) {
            if (adapter.data.isEmpty()) {
                mSearchRefresh.isEnabled = false
                adapter.loadMoreModule.isEnableLoadMore = false
                showEmptyState(getResString(R.string.search_status_empty))
            } else {
                ToastUtils.show(R.string.info_no_more_status)
                mSearchRefresh.isRefreshing = false
            }
        } else {
            adapter.setList(result.list)
            mSearchRefresh.isEnabled = true
            // For example, a first page with hasMore true marks the load finished and turns
            // load-more on. When hasMore is false, the end marker is shown instead.
            if (result.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.loadMoreModule.isEnableLoadMore = true
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            showContent()
        }
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            // Load-more is turned off during a refresh so a scroll to the bottom cannot fetch a
            // page while page one is being replaced.
            adapter.loadMoreModule.isEnableLoadMore = false
            presenter.updateStatusFilter(
                false,
                userId,
                keyword,
                isNightMode(),
                mSearchSuggestRv.themeColor(R.attr.colorUi),
                this@SearchProfileStatusFragment,
                this@SearchProfileStatusFragment
            )
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        mSearchSuggestToolbar.setBackgroundColor(
            mSearchSuggestToolbar.themeColor(R.attr.colorToolbarBackground)
        )

        mSearchBoxContainer.background = DrawableCreator.Builder()
            .setCornersRadius(dpToPxFloat(100F))
            .setSolidColor(mSearchBoxContainer.themeColor(R.attr.colorHighlight))
            .build()
        mIconSearch.setTextColor(mIconSearch.themeColor(R.attr.colorIcon))
        mSearchEt.setTextColor(mSearchEt.themeColor(R.attr.colorIcon))
        mSearchEt.setHintTextColor(mSearchEt.themeColor(R.attr.colorIcon))
        mCloseBtn.apply {
            setTextColor(themeColor(R.attr.colorCloseIcon))
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setSolidColor(themeColor(R.attr.colorIconHighlight))
                .build()
        }
        mCancelBtn.setTextColor(mCancelBtn.themeColor(R.attr.colorIcon))

        setupStatusBar()
        mSearchSuggestRv.setBackgroundColor(
            mSearchSuggestRv.themeColor(R.attr.colorEntityPanelBackground)
        )
        adapter.headerLayout?.findViewWithTag<View>("header_view")
            ?.apply { setBackgroundColor(themeColor(R.attr.colorEntityPanelBackground)) }
        // The divider is rebuilt only when exactly one decoration is present, so that the new
        // colorDivider value is read again. Removing it first prevents two dividers from being
        // drawn.
        if (mSearchSuggestRv.itemDecorationCount == 1) {
            mSearchSuggestRv.removeItemDecorationAt(0)
            initSuggestDivider()
        }
        // The range starts at 1 when a header exists because the header takes adapter position 0.
        // It spans data.size rows and passes the combined flags (value 19) as a payload, so rows
        // get a partial rebind whose meaning is defined by the adapter.
        adapter.notifyItemRangeChanged(
            if (adapter.hasHeaderLayout()) {
                //因为有HeaderView,刷新的时候需要处理他
                1
            } else {
                0
            },
            adapter.data.size,
            (1 shl 4) or (1 shl 1) or 1
        )
    }

    override fun setupRecyclerView() {
        mSearchSuggestRv.layoutManager = LinearLayoutManager(requireContext())
        (mSearchSuggestRv.itemAnimator as DefaultItemAnimator)
            .supportsChangeAnimations = false
        mSearchSuggestRv.adapter = adapter
        initSuggestDivider()
    }

    override fun onItemRefreshed(position: Int, item: Status) {
    }

    override fun onItemClick(position: Int, item: Status) {
        val context = requireContext()
        // The detail screen opens only when the status has a simpleUser; otherwise the click is
        // ignored.
        item.simpleUser?.let {
            val i = Intent(context, StatusDetailActivity::class.java)
                .putExtra("DETAIL_STATUS", item)
                .putExtra("EXPAND_STATUS", true)
            context.startActivity(i)
        }
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .titleBar(mSearchSuggestToolbar)
            .statusBarColorInt(mSearchSuggestToolbar.themeColor(R.attr.colorToolbarBackground))
            .statusBarDarkFont(true, 0.3F)
            .let {
                // Only nightMode 0 gets a transparent status bar and a hidden navigation bar; any
                // other value keeps the toolbar-colored bar.
                if (GlobalApp.appSetting.nightMode == 0) {
                    //日间模式
                    it.transparentStatusBar()
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
                it
            }.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // releaseContext runs before super.onDestroy, while requireContext still has a context to
        // return.
        requireContext().releaseContext()
        super.onDestroy()
    }

    override fun onFragmentHidden() {
        //目前不需要
    }

}
