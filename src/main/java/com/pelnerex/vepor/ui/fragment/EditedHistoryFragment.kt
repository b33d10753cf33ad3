/*
 * Shows a paged list of SearchCompositeResult entries for one Status, which is read from the
 * fragment arguments. onViewReady stores the Status. onLazyLoad, pull-to-refresh and retry each
 * ask the presenter's searchContent for the first page, passing the fragment as view and callback.
 * showSearchContent then fills the list and turns refresh and load-more on or off. Load-more calls
 * fetchSearchContent directly and appends the page itself. While a page loads, the refresh flag is
 * switched off so the two paths do not overlap. Tapping an image opens the transferee viewer, and
 * updateTheme recolours views, rebuilds the divider and rebinds the rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.attrColor
import app.util.attrColorRes
import app.util.buildTransferConfig
import app.util.ViewUtils.dpToPx
import app.util.showErrorState
import app.util.ViewUtils.applyStatusBarPadding
import app.util.showEmptyState
import app.util.ViewUtils.stringOf
import app.fragment.backpress.FragmentBackPress
import app.mvp.contract.SearchContentModel
import app.mvp.contract.SearchContentView
import app.ui.listener.EditedHistoryBackListener
import app.ui.listener.EditedHistoryDismissListener
import app.ui.listener.EditedHistoryImageLoader
import app.ui.listener.EditedHistoryScrollListener
import cn.jzvd.Jzvd
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseStatusListMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_touchboard.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class EditedHistoryFragment : BaseStatusListMvpFragment<SearchCompositeResult>(), SearchContentView {

    /**
     * Stays null until onViewReady finds a "STATUS" parcelable. Each load path checks it: a null
     * value shows the error state in onLazyLoad, fails load-more, and is ignored by refresh and
     * retry.
     */
    var status: Status? = null

    override val presenter: SearchContentModel by inject()

    /**
     * The click callback runs only while hostActivity is non-null. It casts view.parent to
     * RecyclerView, so the clicked view must be a direct child of the list.
     */
    override val adapter: SearchBaseAdapter by inject {
        parametersOf(-10086, { view: View, imageUrls: List<String>, position: Int ->
            hostActivity?.let { activity ->
                activeResource = activity.buildTransferConfig(
                        imageUrls,
                        position,
                        view.parent as RecyclerView,
                        R.id.mImage,
                        EditedHistoryImageLoader(
                                activity, this@EditedHistoryFragment, imageUrls, position, view
                        )
                )
                // activeResource is set before it is passed to apply(), so the dismiss and
                // image-loader listeners see the same config.
                with(transferee) {
                    apply(activeResource)
                    // The dismiss listener gets the same urls, position and view as the image
                    // loader, so closing the viewer refers back to the tapped row.
                    show(EditedHistoryDismissListener(this@EditedHistoryFragment, imageUrls, position, view))
                }
            }
        })
    }

    override fun onViewReady() {
        // When arguments is null, status keeps its previous value.
        arguments?.let {
            status = it.getParcelable("STATUS")
        }
    }

    override fun setupRecyclerView() {
        val manager = LinearLayoutManager(requireContext())
        mCommonList.layoutManager = manager

        adapter.apply {
            // Inflating with mCommonList as parent but not attached gives the header the list's
            // layout params. The adapter then owns it as a header.
            val headerView = layoutInflater.inflate(R.layout.vw_tool_header_tip, mCommonList, false)
            headerView.findViewById<AppCompatTextView>(R.id.mHeaderTipDesc).text =
                    stringOf(R.string.label_edited_history_desc)
            headerView.findViewById<LinearLayoutCompat>(R.id.mHeaderTipArea).visibility = View.VISIBLE
            // Only the tip area is shown; the filter area is hidden.
            headerView.findViewById<LinearLayoutCompat>(R.id.mFilterArea).visibility = View.GONE
            adapter.addHeaderView(headerView)
        }

        // Setting the adapter after addHeaderView means the first layout already includes the
        // header at position 0.
        mCommonList.adapter = adapter

        initDivider()
    }

    /**
     * Each call adds a new decoration, so the caller must remove any existing one first. The
     * colour is read from the theme at call time, which is why updateTheme rebuilds it.
     */
    fun initDivider() {
        val builder = requireContext().dividerBuilder()
        builder.visibilityProvider(SpacingFilter())
        builder.color(mCommonList.attrColor(R.attr.dividerColor))
        builder.size(dpToPx(8))
        val decoration: BaseDividerItemDecoration = builder.build()
        decoration.addTo(mCommonList)
    }

    override fun updateTheme() {
        super.updateTheme()
        mCommonToolbar.setBackgroundColor(mCommonToolbar.attrColor(R.attr.colorScheme))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.attrColor(R.attr.toolbarTitleColor))

        mBackIcon.setBackground(
                DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(
                            mBackIcon.attrColor(R.attr.colorStartText),
                            mBackIcon.attrColor(R.attr.dividerColor)
                    )
                    .build()
        )

        mBackIcon.setTextColor(mBackIcon.attrColor(R.attr.textStartColor))

        updateStatusBar()

        mCommonList.setBackgroundColor(mCommonList.attrColor(R.attr.listBackground))

        // Rebuilds the divider only when exactly one decoration is attached. With zero or several,
        // the old colours stay.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            initDivider()
        }

        // headerLayout may return null, and a header without mHeaderTipDesc is skipped.
        adapter.headerLayout?.also { header ->
            header.findViewById<AppCompatTextView>(R.id.mHeaderTipDesc)?.let {
                it.setTextColor(it.attrColor(R.attr.textColorThird))
            }
        }

        // The range starts at 1 when hasHeaderLayout() is true and at 0 otherwise, and covers adapter.data.size
        // items. A non-null payload lets RecyclerView rebind the rows in place instead of
        // recreating them.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    /**
     * bindingView and recyclerView both return mCommonList. Their getters carry explicit JVM
     * names, and INAPPLICABLE_JVM_NAME is suppressed because JvmName on an override is otherwise
     * rejected.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View?
        get() = mCommonList

    /**
     * The toolbar serves as this fragment's header view.
     */
    override fun getHeaderView(): View? = mCommonToolbar


    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("recyclerViewValue")
    override val recyclerView: RecyclerView
        get() = mCommonList

    override fun onViewBound() {
        super.onViewBound()
        // The presenter is attached here, before any load path can call it.
        presenter.attachView(this)
        applyStatusBarPadding(mCommonContainer)
        mCommonToolbar.findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text =
                stringOf(R.string.title_edited_history)
        mBackIcon.setOnClickListener(EditedHistoryBackListener(this))

        mCommonToolbar.setOnClickListener(EditedHistoryScrollListener(this))

        mCommonRefresh.setSize(1)

        // Refresh asks for the first page with false as the third argument. Load-more is switched
        // off until showSearchContent decides again. With a null status nothing is requested and
        // the spinner is not cleared here.
        mCommonRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                adapter.loadMoreModule.isEnableLoadMore = false
                status?.let {
                    presenter.searchContent(
                            it.simpleUser!!.id.toString(),
                            it.id.toString(),
                            false,
                            isNightMode(),
                            mCommonList.attrColor(R.attr.backgroundAccentDark),
                            this@EditedHistoryFragment,
                            this@EditedHistoryFragment
                    )
                }
            }
        }

        // Refresh starts disabled. It is enabled only by a non-empty showSearchContent or by a
        // finished load-more attempt.
        mCommonRefresh.isEnabled = false

        // Refresh is off for the whole attempt. A null simpleUser throws inside the try, and the
        // catch turns that into loadMoreFail like any other error.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    mCommonRefresh.isEnabled = false
                    if (status == null) {
                        adapter.loadMoreModule.loadMoreFail()
                        return@launch
                    }

                    val entities = presenter.fetchSearchContent(
                            status!!.simpleUser!!.id.toString(),
                            status!!.id.toString(),
                            true,
                            isNightMode(),
                            mCommonList.attrColor(R.attr.backgroundAccentDark),
                            this@EditedHistoryFragment,
                            this@EditedHistoryFragment
                    )
                    // The page is appended, then hasMore picks complete, which allows another
                    // load, or end, which stops further loads.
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
                    // Runs on success, end and failure alike, so refresh comes back after every
                    // load-more attempt.
                    mCommonRefresh?.isEnabled = true
                }
            }
        }
    }

    override suspend fun onLazyLoad() {
        if (status != null) {
            // The first load passes true as the third argument, unlike refresh, which passes
            // false.
            presenter.searchContent(
                    status!!.simpleUser!!.id.toString(),
                    status!!.id.toString(),
                    true,
                    isNightMode(),
                    mCommonList.attrColor(R.attr.backgroundAccentDark),
                    this,
                    this
            )
        } else {
            showErrorState()
        }
    }

    /**
     * Clears only the spinner; the enabled flag and load-more state are left unchanged.
     */
    fun hideRefreshing() {
        mCommonRefresh.isRefreshing = false
    }

    /**
     * The returned lambda repeats the first-page query inside lifecycleScope. Unlike onLazyLoad, a
     * null status is ignored here instead of showing the error state.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch {
            status?.let {
                presenter.searchContent(
                        it.simpleUser!!.id.toString(),
                        it.id.toString(),
                        true,
                        isNightMode(),
                        mCommonList.attrColor(R.attr.backgroundAccentDark),
                        this@EditedHistoryFragment,
                        this@EditedHistoryFragment
                )
            }
        }
    }

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.EDITED_HISTORY_STYLE

    override fun handlesBackPress(): Boolean {
        // Jzvd gets the back press first, so a video that handles it stops the fragment's own back
        // handling.
        return Jzvd.backPress() || FragmentBackPress.handleBackPress(this)
    }

    class SpacingFilter : VisibilityProvider {
        /**
         * Drops vertical lines, the first and last lines, and the line at originY 1, which sits
         * below position 0, the header. A divider that is not vertical is horizontal, so the
         * middle test reduces to originY != 1. Example: header plus three rows gives horizontal
         * lines at originY 0 to 4; 0 is first, 4 is last and 1 is excluded, leaving 2 and 3.
         */
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            return !divider.orientation.isVertical
                    && (!divider.orientation.isHorizontal || divider.originY != 1)
                    && !divider.isFirstDivider
                    && !divider.isLastDivider
        }
    }

    override fun updateStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mCommonToolbar)
            statusBarColor(mCommonToolbar.attrColorRes(R.attr.colorScheme))
            // Lets the library switch status bar icons to dark when the bar colour is light, with
            // 0.3 as the threshold.
            autoDarkModeEnable(true, 0.3f)
            // Only navBarMode 0 makes the navigation bar transparent and hidden; any other value
            // leaves it as the system shows it.
            if (GlobalApp.appSetting.navBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    override fun showSearchContent(statuses: CommonEntities<SearchCompositeResult>) {
        // An empty first result keeps refresh off and returns before setList(), so the adapter's list is
        // left as it was.
        if (statuses.list.isEmpty()) {
            mCommonRefresh.isEnabled = false
            adapter.loadMoreModule.isEnableLoadMore = false
            showEmptyState("\u8bf7\u6c42\u7684\u8d44\u6e90\u4e3a\u7a7a")
            return
        }

        // setList replaces rows, so a refresh does not append to the old list.
        adapter.setList(statuses.list)
        mCommonRefresh.isEnabled = true
        // Load-more is re-enabled only when more pages exist. After a refresh that returns hasMore
        // false, it stays disabled.
        if (statuses.hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
            adapter.loadMoreModule.isEnableLoadMore = true
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }

        showEmpty()
    }

    /**
     * Both this and onPause pause video playback through Jzvd.
     */
    override fun markPaused() {
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        // Videos are released before super.onDestroy tears the views down.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    /**
     * Hiding the fragment leaves playback running; pausing happens only in onPause and markPaused.
     */
    override fun onFragmentHidden() {}

    override fun getLayoutId(): Int = R.layout.fragment_touchboard

    /**
     * These item handlers have empty bodies, so selecting, long-pressing or action-clicking a row
     * does nothing here.
     */
    fun onItemSelected(position: Int, item: SearchCompositeResult) {}

    override fun onItemLongClick(position: Int, item: SearchCompositeResult) {}

    fun onItemActionClick(position: Int, item: SearchCompositeResult) {}
}
