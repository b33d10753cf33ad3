/*
 * Abstract base for a screen that shows search composite results in a list with pull-to-refresh
 * and paging, with subclasses supplying the toolbar title and the search keyword. A presenter
 * resolved from Koin serves every request. Initial load, retry and swipe refresh call
 * refreshCompositeResults, and the SearchCompositeView callback showCompositeResults replaces the
 * list. Load-more calls fetchCompositeResults directly and appends the returned page. Swipe
 * refresh and load-more switch each other off while a request runs, and updateTheme re-reads theme
 * attribute colors for the toolbar, dividers and visible items.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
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
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.SearchCompositeModel
import app.mvp.contract.SearchCompositeView
import app.ui.listener.SearchCardBackListener
import app.ui.listener.SearchCardScrollListener
import app.ui.listener.SearchCardListImageLoader
import app.ui.listener.SearchCardListDismissListener
import app.util.ViewUtils.buildTransferConfig
import app.util.dp2px
import app.util.getAttrColor
import common.util.neitherClear
import common.util.parseAsContainerId
import common.util.releaseResources
import app.util.resolveAttrColor
import app.util.ViewUtils.getString
import app.util.ViewUtils.showToast
import common.util.toContainerId
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * Subclasses must provide toolbarTitle and should set keyword before the first lazy load, since
 * every request sends whatever keyword holds then.
 */
abstract class SearchCardListFragment : BaseListStatusMvpFragment<SearchCompositeModel, SearchCompositeResult>(), SearchCompositeView,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Resolved from Koin on first access and then reused, so getPresenter and every request path
     * talk to this one instance.
     */
    private val presenterLazy by lazy { get<SearchCompositeModel>() }

    override fun getLayoutId(): Int = R.layout.fragment_search_card_list

    /**
     * Opens SingleFragmentActivity as type 12 with a container id parsed from the header item's
     * scheme; throws if searchHeaderItem is null.
     */
    fun openSingleFragment(card: SearchCompositeResult) {
        startActivity(
            Intent(
                requireContext(),
                SingleFragmentActivity::class.java
            ).apply {
                putExtra("TYPE_SINGLE_FRAGMENT", 12)
                putExtra("CONTAINER_ID", card.searchHeaderItem!!.scheme.parseAsContainerId())
            }
        )
    }

    abstract val toolbarTitle: String

    override fun getPresenter(): SearchCompositeModel = presenterLazy

    /**
     * First load passes true as the first argument, as retry does, while swipe refresh passes
     * false; the background color comes from the back icon's theme attribute.
     */
    override suspend fun onLazyLoad() {
        super.onLazyLoad()
        with(presenterLazy) {
            refreshCompositeResults(
                true,
                keyword,
                isNightMode(),
                requireView().findViewById<IconView>(R.id.mBackIcon).getAttrColor(R.attr.SuperTopicListBackground),
                this@SearchCardListFragment,
                this@SearchCardListFragment
            )
        }
    }

    /**
     * Search term sent with every refresh and page request; the empty default is sent as is.
     */
    var keyword: String = ""

    /**
     * onItemChildClick handles navigation_show_original_card and navigation_info;
     * navigation_repost has no branch there.
     */
    override fun getExtraMenuIds(): List<Int> = listOf(R.id.navigation_info, R.id.navigation_repost, R.id.navigation_show_original_card)

    override fun getBindingView(): View? = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)

    override fun onViewBound() {
        super.onViewBound()
        // The view is attached before any listener is installed, so presenter callbacks can reach
        // this fragment once a request starts.
        getPresenter().attachView(this)
        neitherClear(requireView().findViewById<LinearLayoutCompat>(R.id.mCommonContainer))
        requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text = toolbarTitle
        requireView().findViewById<IconView>(R.id.mBackIcon).setOnClickListener(SearchCardBackListener(this))
        requireView().findViewById<View>(R.id.mCommonToolbar).setOnClickListener(SearchCardScrollListener(this))
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setSize(SwipeRefreshLayout.DEFAULT)
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setOnRefreshListener(this)
        // Refresh starts off and is switched on only by a non-empty result in showCompositeResults
        // or by a finished load-more request.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setEnabled(false)


        // Refresh is turned off for the whole page request so a pull cannot replace the list while
        // a page is being appended; the finally block turns it back on even after a failure, using
        // view?. because the view may be gone when the coroutine ends.
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setEnabled(false)
                    mStatusAdapter.loadMoreModule.isEnableLoadMore = true
                    with(presenterLazy) {
                        val entity: CommonEntities<SearchCompositeResult> =
                            fetchCompositeResults(
                                true,
                                keyword,
                                isNightMode(),
                                requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(R.attr.SuperTopicListBackground),
                                this@SearchCardListFragment,
                                this@SearchCardListFragment
                            )

                        // addData appends to the current items; hasMore then either lets the
                        // footer ask for another page or shows the end state.
                        mStatusAdapter.addData(entity.list)

                        if (entity.hasMore) {
                            mStatusAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            mStatusAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The footer shows its failure state, so the user can trigger the same page
                    // request again.
                    mStatusAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    view?.findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)?.setEnabled(true)
                }
            }

        } // load more mode
    }

    override fun onPostAction() {
        // Stops the refresh spinner once the base class reports the action done.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = false
    }

    /**
     * Returns a lambda for the base class to run; it repeats the first-load request but reads the
     * background color from the list rather than the back icon.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch {
            with(getPresenter()) {
                refreshCompositeResults(
                    true,
                    keyword,
                    isNightMode(),
                    requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(R.attr.SuperTopicListBackground),
                    this@SearchCardListFragment,
                    this@SearchCardListFragment
                )
            }
        }
    }


    // Opens the image viewer for the tapped picture of a card
    override fun getAdapter(): SearchBaseAdapter = mStatusAdapter
    /**
     * Built lazily by Koin from -10087 and a picture-click lambda that takes the tapped view, its
     * image URLs and position; the lambda runs only while getFragmentActivity returns non-null,
     * and the cast needs the tapped view's parent to be a RecyclerView or it throws.
     */
    val mStatusAdapter: SearchBaseAdapter by lazy {
        get<SearchBaseAdapter> {
            parametersOf(-10087, { view: View, imageUrls: List<String>, position: Int ->
                getFragmentActivity()?.run {

                    // The config is stored on the activity and applied to the activity's
                    // transferee before show, and the dismiss listener gets the same URLs,
                    // position and view as the loader.
                    transferConfig = buildTransferConfig(
                        this,
                        imageUrls,
                        position,
                        view.parent as RecyclerView,
                        R.id.placeholder,
                        SearchCardListImageLoader(
                            this,
                            this@SearchCardListFragment,
                            imageUrls,
                            position,
                            view
                        )
                    )

                    val transferee = getTransferee()
                    transferee.apply(transferConfig)
                    transferee.show(
                        SearchCardListDismissListener(
                            this@SearchCardListFragment,
                            imageUrls,
                            position,
                            view
                        )
                    )
                }
            })
        }

    }

    /**
     * The toolbar serves as the header view.
     */
    override fun getHeaderView(): View? = requireView().findViewById<View>(R.id.mCommonToolbar)

    /**
     * Re-run by updateTheme so the status bar follows a theme change; when navigationBarMode is 0
     * the navigation bar is also made transparent and hidden.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(requireView().findViewById<View>(R.id.mCommonToolbar))
            .statusBarColorInt(requireView().findViewById<View>(R.id.mCommonToolbar).resolveAttrColor(R.attr.SuperTopicToolbarColor))
            .autoDarkModeEnable(true, 0.3f)
            .apply {
                if (GlobalApp.getAppSetting().navigationBarMode == 0) {
                    transparentNavigationBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
            }
            .init()
    }

    override fun getRecyclerView(): RecyclerView = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)

    override fun onDestroyViewCleanup() = Unit

    override fun onDestroy() {
        // Called before super.onDestroy, while the fragment is still attached and requireContext
        // does not throw.
        requireContext().releaseResources()
        super.onDestroy()
    }

    /**
     * Re-reads every theme-attribute color after a theme switch and reapplies it to the refresh
     * spinner, toolbar, back icon, title, bars, dividers and items.
     */
    override fun updateTheme() {
        super.updateTheme()

        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setProgressBackgroundColorSchemeColor(
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).getAttrColor(R.attr.SuperTopicDividerColor)
        )
        requireView().findViewById<View>(R.id.mCommonToolbar).setBackgroundColor(requireView().findViewById<View>(R.id.mCommonToolbar).getAttrColor(R.attr.SuperTopicToolbarColor))
        requireView().findViewById<IconView>(R.id.mBackIcon).setBackground(
            DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    requireView().findViewById<IconView>(R.id.mBackIcon).getAttrColor(R.attr.SuperTopicToolbarPressedStateBackground),
                    requireView().findViewById<IconView>(R.id.mBackIcon).getAttrColor(R.attr.SuperTopicToolbarColor)
                )
                .build()
        )
        requireView().findViewById<IconView>(R.id.mBackIcon).iconColor = requireView().findViewById<IconView>(R.id.mBackIcon).getAttrColor(R.attr.SuperTopicIconColor)
        requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setTextColor(
            requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).getAttrColor(
                R.attr.SuperTopicToolbarColorAlpha
            )
        )

        initImmersionBar()

        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
            .apply {
                // Only when exactly one decoration is present is it treated as the divider from
                // addDividers and rebuilt with the new colors; with zero or several decorations
                // the list is left alone.
                if (itemDecorationCount == 1) {
                    removeItemDecorationAt(0)
                    addDividers()
                }
            }
        mStatusAdapter.apply {
            // Starts at 1 when a header exists, because the header shifts item positions by one,
            // and passes payload 19 to the adapter's bind call; supportsChangeAnimations being off
            // keeps this from flashing each row.
            notifyItemRangeChanged(
                if (hasHeaderLayout()) 1 else 0,
                data.size,
                19
            )
        } // end apply
    } // updateTheme()

    /**
     * Adds 8dp dividers colored per line: with 5 lines, the divider whose originY is 4 gets
     * colorForegroundReverse and the others get SuperTopicDividerColor; subclasses may override
     * for other styling.
     */
    open fun addDividers() {
        requireContext().dividerBuilder().apply {
            drawableProvider(
                object : DrawableProvider {
                    override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                        val rightPadding = if (divider.originY == grid.linesCount - 1) {
                            ColorDrawable(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(R.attr.colorForegroundReverse))
                        } else {
                            ColorDrawable(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(R.attr.SuperTopicDividerColor))
                        }
                        return rightPadding
                    }
                }
            ) // end provider

            size(8.dp2px())

        }
            .build()
            .addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList))
    } // end addDividers


    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The clicked item is cast without a check, so the adapter must hold only
        // SearchCompositeResult.
        val entity = (adapter.data[position] as SearchCompositeResult)

        when (view.id) {

            // Both the multi-card item and its header card must be non-null or the !! calls throw;
            // ids other than the two below are ignored.
            R.id.navigation_show_original_card -> requireContext().startActivity(
                Intent(requireContext(), SuperTopicActivity::class.java).apply {
                    putExtra("CONTAINER_ID", entity.multiCardItem!!.headerCardItem!!.scheme.parseAsContainerId())
                }
            )

            R.id.navigation_info ->
                openSingleFragment(entity)

        } // end when (view.id)

    } // end onItemChildClick

    /**
     * Empty hook that onItemClick forwards to; subclasses override it to react to a result tap.
     */
    open fun onResultClick(item: SearchCompositeResult) {
    }

    /**
     * Load-more is turned off first so a page append cannot interleave with the refresh;
     * showCompositeResults turns it back on only when more pages exist.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            with(presenterLazy) {
                refreshCompositeResults(
                    false,
                    keyword,
                    isNightMode(),
                    requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(R.attr.SuperTopicListBackground),
                    this@SearchCardListFragment,
                    this@SearchCardListFragment
                )

            }
        }
    }

    override fun showCompositeResults(entities: CommonEntities<SearchCompositeResult>) {

        // On an empty result, both refresh and load-more stay disabled and showEmpty() is not
        // called. Only a later non-empty result re-enables them.
        if (entities.list.isEmpty()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false

            showToast(getString(R.string.list_is_empty))
        } else {
            // setList replaces all items, unlike addData in the load-more path.
            mStatusAdapter.setList(entities.list)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = true
            if (entities.hasMore) {
                mStatusAdapter.loadMoreModule.loadMoreComplete()
                // Load-more is re-enabled here because onRefresh and an earlier empty result turn
                // it off.
                mStatusAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                mStatusAdapter.loadMoreModule.loadMoreEnd()
            }

            showEmpty()
        }
    }

    override fun setupRecyclerView() {

        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).apply {

            // Casting itemAnimator throws if the list has a different animator or none.
            layoutManager = LinearLayoutManager(requireContext())

            (itemAnimator as DefaultItemAnimator).apply {

                supportsChangeAnimations = false
            } // end (itemAnimator as DefaultItemAnimator)

            adapter = this@SearchCardListFragment.mStatusAdapter
        } // end requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)


        val context = requireContext()
        mStatusAdapter.run {

            // In header mode 0 a zero-height header is added, which is why updateTheme offsets its
            // range by one when hasHeaderLayout is true.
            if (GlobalApp.getAppSetting().timelineHeaderMode == 0) {
                addHeaderView(
                    View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0.dp2px())
                    }
                )
            }
        } // end mStatusAdapter.run

        // Added after the adapter is set; this single decoration is what updateTheme later finds
        // and replaces.
        addDividers()
    } // end setupRecyclerView

    override fun onItemClick(position: Int, item: SearchCompositeResult) {
        onResultClick(item as SearchCompositeResult)
    }

    override fun onItemRefreshed(position: Int, item: SearchCompositeResult) {
        // A status takes priority over an original card, and when both are null the tap does
        // nothing.
        val entity = (item as SearchCompositeResult)

        if (entity.status != null) {
            openStatusDetail(entity.status!!)
        }

        else if (entity.originalCard != null) {

            requireContext().startActivity(
                Intent(requireContext(), SuperTopicActivity::class.java)
                    .apply {
                        // This path converts the scheme with toContainerId, while the other
                        // launches use parseAsContainerId.
                        putExtra("CONTAINER_ID", entity.originalCard!!.scheme.toContainerId())
                    }
            )
        } // end else if
    } // end onCardClick

    override fun onItemLongClick(position: Int, item: SearchCompositeResult) {
        // Long press opens the item menu for that position and item.
        showItemMenu(position, item as SearchCompositeResult)
    }

} // end class SearchCardListFragment
