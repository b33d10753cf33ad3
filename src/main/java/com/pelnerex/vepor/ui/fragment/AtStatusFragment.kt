/*
 * Shows a filterable list of statuses in the at-message style, with pull-to-refresh, paging and
 * full-screen image viewing. Loading goes through the injected StatusDetailPresenter. loadStatus
 * fills the list through showStatus, while the load-more listener calls requestStatus and appends
 * the results itself. filterIndex is shared state read by every load call and by the header label,
 * and picking a new filter in the header popup reloads the list. Refresh stays disabled until a
 * non-empty page arrives, and a running load-more disables refresh until it finishes; updateTheme
 * recolors the header, background and divider in place.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.StatusDetailPresenter
import app.mvp.contract.StatusDetailView
import app.ui.listener.AtStatusDismissListener
import app.ui.listener.AtStatusImageLoader
import kotlinx.android.synthetic.main.fragment_timelines.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.Divider
import app.util.ViewUtils.getStringRes
import app.util.ViewUtils.buildTransferConfig
import app.util2.CommonHelpers.setRippleBackground
import app.util.themeColor
import app.util.ViewUtils.showToast

class AtStatusFragment : BaseStatusMvpFragment(), StatusDetailView {

    /**
     * Index of the chosen filter. It is passed to every presenter load call, used as the checked
     * row of the filter popup, and turned into the header label by getFilterText.
     */
    var filterIndex = DEFAULT_FILTER_INDEX

    /**
     * The adapter is built with the at-message display style and an image-click callback. The
     * callback creates a transfer config from the RecyclerView that holds the clicked view,
     * applies it to transferee, and then shows the viewer with a dismiss listener for the same
     * URLs and position.
     */
    private val statusAdapter by inject<TimeLineAdapter> {
        parametersOf(
            DisplayStyle.AT_MESSAGE_STYLE,
            { view: View, imageUrls: List<String>, currentPosition: Int ->
                fragmentActivity?.let { activity ->
                    activeResource =
                        (view.parent as RecyclerView).let { rv ->
                            buildTransferConfig(
                                activity, imageUrls, currentPosition, rv, R.id.iv_thumb,
                                AtStatusImageLoader(
                                    activity, this@AtStatusFragment,
                                    imageUrls, currentPosition, view
                                )
                            )
                        }

                    transferee.apply(activeResource)
                    transferee.show(
                        AtStatusDismissListener(
                            this@AtStatusFragment,
                            imageUrls, currentPosition, view
                        )
                    )
                }
            }
        )
    }

    private val statusPresenter: StatusDetailPresenter by inject()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: StatusDetailPresenter get() = statusPresenter

    companion object {
        const val DEFAULT_FILTER_INDEX = 0
    }

    /**
     * Maps 0, 1 and 2 to the three filter labels, in the same order as the popup list. Any other
     * index gives an empty label.
     */
    fun getFilterText() = when(filterIndex) {
        0 -> getStringRes(R.string.filter_news)
        1 -> getStringRes(R.string.filter_top)
        2 -> getStringRes(R.string.filter_flow)
        else -> ""
    }

    /**
     * Builds a new divider each time it is called and reads the divider color once, at build time.
     * That is why updateTheme removes this divider and calls this method again.
     */
    fun initDivider() {
        requireActivity().dividerBuilder()
            .color(mCommonItemRv.themeColor(R.attr.topMenuModeColor))
            .visibilityProvider(object : VisibilityProvider {
                override fun isDividerVisible(grid: Grid, divider: Divider) =
                when {
                    // Hides the horizontal divider whose origin row is 1. Because
                    // setupRecyclerView adds a header at position 0, this is the line just below
                    // the header. The first, last and side dividers are hidden too, so only the
                    // lines between status rows are drawn.
                    divider.orientation.isHorizontal &&
                            divider.originY == 1 -> false

                    divider.isFirstDivider -> false
                    divider.isLastDivider -> false
                    divider.isSideDivider -> false
                    else -> true
                }
            })
            .size(8, 1) // dp
            .build()
            .addTo(mCommonItemRv)
    }

    /**
     * 替换Loading组件
     */
    override fun getBindingView(): View {
        return mLoadingScope
    }

    /**
     * 视图绑定成功之后的初始化
     *
     */
    override fun onViewBound() {
        super.onViewBound()
        // 绑定Presenter
        presenter.attachView(this)
        // 初始化下拉刷新组件
        mCommonTabRefresh.setSize(SwipeRefreshLayout.DEFAULT) // 小一点的
        // A manual refresh turns load-more off before reloading, so paging cannot run at the same
        // time. showStatus turns it back on only if the new page has more items. This call passes
        // false as the first argument, while the first load, the retry and a filter change pass
        // true.
        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Disable load more while refreshing.
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter.loadStatus(
                    false, filterIndex, isNightMode(),
                    mCommonItemRv.themeColor(R.attr.colorAccent), this@AtStatusFragment,
                    this@AtStatusFragment
                )
            }
        }

        val tmp = mCommonTabRefresh
        // Refresh starts disabled. showStatus enables it only after a non-empty page arrives.
        tmp.isEnabled = false

        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Refresh is disabled while a page is being appended, so a refresh cannot
                    // replace the list in the middle of an append.
                    mCommonTabRefresh.isEnabled = false

                    adapter.loadMoreModule.isEnableLoadMore = true
                    val more =
                        presenter.requestStatus(
                            filterIndex,
                            isNightMode(),
                            mCommonItemRv.themeColor(R.attr.colorAccent),
                            this@AtStatusFragment,
                            this@AtStatusFragment
                        )
                    // Appended pages go straight to the adapter and do not pass through
                    // showStatus. hasMore decides whether the list shows "more to load" or "end".
                    adapter.addData(more.list)
                    if (more.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure is logged and marks this load-more as failed, so the user can
                    // try again. The existing items stay as they were.
                    adapter.loadMoreModule.loadMoreFail()
                } finally {
                    // A safe call is used because the coroutine may finish after the view and its
                    // synthetic reference are gone.
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    /**
     * This is the first load, with the current filter. Its result arrives through showStatus.
     */
    override suspend fun loadData() {
        // 加载微服列表数据
        presenter.loadStatus(
            true, filterIndex, isNightMode(),
            mCommonItemRv.themeColor(R.attr.colorAccent), this, this
        )
    }

    /**
     * 停止加载状态
     *
     */
    override fun onPostAction() {
        // 停止刷新动画
        mCommonTabRefresh.isRefreshing = false
    }

    /**
     * 创建列表数据的回调，用来在失败时重试
     *
     */
    override fun createCallback(): () -> Unit = {
        lifecycleScope.launch {
            // This retry repeats the same call as loadData, using whatever filterIndex holds at
            // the moment it runs.
            presenter.loadStatus(
                true, filterIndex, isNightMode(),
                mCommonItemRv.themeColor(R.attr.colorAccent),
                this@AtStatusFragment,
                this@AtStatusFragment
            )
        }
    }

    override fun onViewReady() {
        val fragmentTitle = arguments?.getString("FRAGMENT_TITLE", "")
    }

    /**
     * 显示请求到的数据
     *
     * @param entities
     */
    override fun showStatus(entities: CommonEntities<Status>) {
        // An empty result does not call setList, so any earlier items stay on screen. Both refresh
        // and load-more are switched off until a later non-empty page arrives.
        if (entities.list.isEmpty()) {
            mCommonTabRefresh.isEnabled = false
            adapter.loadMoreModule.isEnableLoadMore = false
            showToast("请求的资源为空")
        } else {
            // setList replaces the whole list, unlike the addData call used for paging.
            adapter.setList(entities.list)

            // 成功了，启用刷新
            mCommonTabRefresh.isEnabled = true
            if (entities.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
                // Enable load more after refreshing.
                adapter.loadMoreModule.isEnableLoadMore = true
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            showEmpty()

            // After the list is shown, the presenter's refreshStatus is run in a separate
            // coroutine.
            lifecycleScope.launch {
                presenter.refreshStatus()
            }
        }
    }

    override fun updateTheme() {
        super.updateTheme()

        // The header view was inflated once in setupRecyclerView. Here its bar and filter button
        // are recolored in place, because the header is not inflated again.
        adapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.app_bar)
            ?.run {
                val backgroundColor = this.themeColor(R.attr.topMenuModeColor)
                setBackgroundColor(backgroundColor)
            }

        adapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.filterDesc)
            ?.run {
                val drawable =
                    DrawableCreator.Builder()
                        .setUnPressedDrawable(ColorDrawable(themeColor(R.attr.themeBlockBgColor)))
                setRippleBackground(
                    this, R.attr.colorIconButtonRipple, drawable, true
                )
            }

        mCommonItemRv.setBackgroundColor(
            mCommonItemRv.themeColor(R.attr.themeBlockBgColor)
        )
        // 解决分割线颜色改变问题
        if (mCommonItemRv.itemDecorationCount == 1) {
            mCommonItemRv.removeItemDecorationAt(0)
            initDivider()
        }

        // Rebinds every status row and skips the header. For example, with a header and 10 items
        // this covers positions 1 to 10 and passes 19 as the payload.
        adapter.notifyItemRangeChanged(
            if (adapter.hasHeaderLayout()) 1 else 0,
            adapter.data.size, 19
        )
    }

    override fun getDisplayStyle() = DisplayStyle.AT_MESSAGE_STYLE

    override fun updateImmersionBar() {
        // Posts the string "AtMessageActivity" on the "UPDATE_IMMERSION_BAR" event bus channel,
        // and does not update the bar directly.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").post("AtMessageActivity")
    }

    override fun getRecyclerView(): RecyclerView = mCommonItemRv

    override fun setupRecyclerView() {
        val recyclerView = mCommonItemRv

        // After bind layout, then set adapter.
        recyclerView.adapter = adapter

        val onClick = View.OnClickListener { view: View ->
            XPopup.Builder(requireContext()).asDownList(
                null,
                contentList = listOf(
                    getStringRes(R.string.filter_news),
                    getStringRes(R.string.filter_top),
                    getStringRes(R.string.filter_flow)
                ),
                checkedPosition = filterIndex,
                selectListener = { w, _ ->
                    filterIndex = w
                    view.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterText()
                    lifecycleScope.launch {
                        presenter.loadStatus(
                            true, filterIndex, isNightMode(),
                            mCommonItemRv.themeColor(R.attr.colorAccent), this@AtStatusFragment,
                            this@AtStatusFragment
                        )
                    }
                }
            ).show()
        }

        // The header is added here with addHeaderView, while getHeaderView returns null. It is
        // drawn with the current top menu color and the current filter label.
        adapter.addHeaderView(
            layoutInflater.inflate(R.layout.item_filter_toolbar, mCommonItemRv, false)
                .apply {
                    setBackgroundColor(themeColor(R.attr.topMenuModeColor))

                    findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterText()
                    findViewById<LinearLayoutCompat>(R.id.filterDesc).setOnClickListener(onClick)
                }
        )

        // The divider is added after the adapter, so it is the only decoration that updateTheme
        // checks for.
        initDivider()
    }

    override fun onItemClick(position: Int, item: Status) {
        StatusDetailActivity.startActivity(requireContext(), item)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun onItemRefreshed(position: Int, item: Status) {
    }

    /**
     *
     * 设置顶部view
     *
     */
    override fun getHeaderView() = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     *
     *  处理后退事件，返回false，不处理。
     *
     */
    override fun handlesBackPress() = false

    override fun onFragmentHidden() {
    }

    /**
     * Returns the same injected instance as the presenter property.
     */
    override fun getPresenter(): StatusDetailPresenter = statusPresenter

    override fun getLayoutId() = R.layout.fragment_timelines

    /**
     * Returns the adapter injected above, which carries the image-viewer callback.
     */
    override fun getAdapter() = statusAdapter

}
