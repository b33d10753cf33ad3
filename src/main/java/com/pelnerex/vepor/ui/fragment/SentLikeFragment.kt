/*
 * Shows the user's liked statuses in a list that can be refreshed and paged, using a
 * TimeLineAdapter and a FavoritePresenter injected through Koin. onViewBound attaches the
 * presenter and wires up pull-to-refresh and load-more. Refresh calls loadFavorites with false,
 * and the first load and the retry callback call it with true; load-more calls requestFavorites
 * and appends the result itself. The presenter answers through showStatusList, which replaces the
 * list and decides whether refresh and paging are allowed, and through onPostAction, which stops
 * the spinner. Cancelling a like removes the row at once, records its position in pendingDeletes
 * and queues a task with NetWorkService; toggleLikeCount puts that status back by id.
 */
package com.pelnerex.vepor.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.gyf.immersionbar.BarHide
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
import app.mvp.contract.FavoritePresenter
import app.mvp.contract.StatusView2
import app.ui.listener.SentLikeBackClick
import app.ui.listener.SentLikeDismissListener
import app.ui.listener.SentLikeImageClickListener
import app.ui.listener.SentLikeScrollToTopListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.attrColor
import app.util.buildTransferConfig
import app.util.ViewUtils.dp2px
import app.util.resolveAttrColor
import app.util.ViewUtils.showToast
import kotlinx.android.synthetic.main.fragment_sent_like.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import base.support.ext.util.CoroutineUtils

class SentLikeFragment : BaseStatusMvpFragment(), StatusView2 {


    override val layoutId: Int
        get() = R.layout.fragment_sent_like

    /**
     * Same COLLECT_STYLE value that is passed to the injected adapter, so the fragment and its
     * rows agree on layout style.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("displayStyleValue")
    override val displayStyle: DisplayStyle
        get() = DisplayStyle.COLLECT_STYLE

    override fun getHeaderView(): View? = mCommonToolbar



    /**
     * Both recyclerView and bindingView resolve to the same mCommonList, so base-class code that
     * uses either one acts on this list.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("recyclerViewValue")
    override val recyclerView: RecyclerView
        get() = mCommonList

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View?
        get() = mCommonList

    /**
     * Builds an 8dp divider decoration whose colour depends on position: with 10 lines, only the
     * divider whose originY is 9 gets item_split_line and all the others get common_divider_color.
     * Colours are read from the current theme when the decoration is built, so updateTheme
     * rebuilds it.
     */
    fun initDivider() {
        val builder = requireContext().dividerBuilder()
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                // the last line gets its own color
                return if (divider.originY == grid.linesCount - 1) {
                    ColorDrawable(mCommonList.attrColor(R.attr.item_split_line))
                } else {
                    ColorDrawable(mCommonList.attrColor(R.attr.common_divider_color))
                }
            }
        })
        builder.size(dp2px(8))
        val decoration: BaseDividerItemDecoration = builder.build()
        decoration.addTo(mCommonList)
    }


    /**
     * The adapter is created lazily with two parameters, the display style and an image-click
     * lambda. The lambda expects the clicked view's parent to be the RecyclerView. It stores the
     * built config in activeResource, applies it to transferee and shows the viewer with a dismiss
     * listener. Nothing happens while hostActivity is null.
     */
    override val adapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.COLLECT_STYLE, { view: View, imageUrls: List<String>, i: Int ->
            hostActivity?.let { activity ->
                val rv = view.parent as RecyclerView
                activeResource = activity.buildTransferConfig(
                    imageUrls,
                    i,
                    rv,
                    R.drawable.loading_bg,
                    SentLikeImageClickListener(activity, this, imageUrls, i, view)
                )
                transferee.apply {
                    apply(activeResource)
                    show(SentLikeDismissListener(this@SentLikeFragment, imageUrls, i, view))
                }
            }
        })
    }

    /**
     * Injected lazily; onViewBound attaches this fragment as its view before any load can run.
     */
    override val presenter: FavoritePresenter by inject()

    /**
     * Dark status-bar icons are chosen automatically against a 0.3 threshold. The navigation bar
     * is hidden only when the navBar setting is 0. updateTheme calls this again so the bar colours
     * follow the new theme.
     */
    override fun setupImmersionBar() {
        ImmersionBar.with(this).apply {
            titleBar(mCommonToolbar)
            statusBarColorInt(mCommonToolbar.resolveAttrColor(R.attr.common_global_bg))
            autoDarkModeEnable(true, 0.3F)
            if (GlobalApp.appSetting.navBar() == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    override suspend fun loadData() {
        // First load: night mode is read from the activity, and this fragment is passed as both
        // trailing arguments.
        val brief = CoroutineUtils.isActivityNightMode(activity)
        val backIconColor = mBackIcon.attrColor(R.attr.status_link_color)
        presenter.loadFavorites(true, brief, backIconColor, this@SentLikeFragment, this@SentLikeFragment)
    }

    /**
     * Called once a presenter request finishes, so the refresh spinner stops on success or
     * failure.
     */
    override fun onPostAction() {
        mCommonRefresh.isRefreshing = false
    }

    override fun onViewBound() {
        super.onViewBound()

        // attach presenter to view
        presenter.attachView(this)

        applyStatusBarPadding(mCommonContainer)

        mCommonToolbarTitle.setText(R.string.collect_list)

        mBackIcon.setOnClickListener(SentLikeBackClick(this))

        mCommonToolbar.setOnClickListener(SentLikeScrollToTopListener(this))

        // Refresh starts disabled (see the end of this block). Only a non-empty showStatusList
        // enables it, so no pull can start before the first page has arrived.
        mCommonRefresh.apply {
            setSize(SwipeRefreshLayout.DEFAULT)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    lifecycleScope.launch {
                        // Paging is turned off while a refresh runs so that a page request cannot
                        // overlap it. showStatusList turns it back on only when hasMore is true.
                        adapter.loadMoreModule.isEnableLoadMore = false
                        val brief = CoroutineUtils.isFragmentNightMode(this@SentLikeFragment)
                        val backIconColor = mBackIcon.attrColor(R.attr.status_link_color)
                        presenter.loadFavorites(
                            false,
                            brief,
                            backIconColor,
                            this@SentLikeFragment,
                            this@SentLikeFragment
                        )
                    }
                }

            })
            isEnabled = false
        }
        // Load-more blocks refresh for as long as the request runs, appends the returned page,
        // then marks paging complete or ended according to hasMore. Any exception ends in
        // loadMoreFail so the user can retry. The finally block turns refresh back on in every
        // case.
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                lifecycleScope.launch {
                    try {
                        mCommonRefresh.isEnabled = false
                        val brief = CoroutineUtils.isFragmentNightMode(this@SentLikeFragment)
                        val backIconColor = mBackIcon.attrColor(R.attr.status_link_color)
                        val entities =
                            presenter.requestFavorites(
                                true,
                                brief,
                                backIconColor,
                                this@SentLikeFragment,
                                this@SentLikeFragment
                            )
                        adapter.addData(entities.list)
                        if (entities.hasMore) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                        adapter.loadMoreModule.loadMoreFail()
                    } finally {
                        mCommonRefresh?.isEnabled = true
                    }

                }
            }
        })
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    /**
     * Change animations are disabled so that the payload rebind in updateTheme redraws rows
     * without a crossfade.
     */
    override fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        mCommonList.run {
            layoutManager = linearLayoutManager
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = this@SentLikeFragment.adapter
        }

        val context = requireContext()
        val adapter = adapter
        // When headerSpacerMode is 0, a zero-height header view is added. Because a header then
        // exists, updateTheme starts its rebind range at position 1.
        if (GlobalApp.appSetting.headerSpacerMode() == 0) {
            val room = View(context)
            room.layoutParams =
                LinearLayout.LayoutParams(MATCH_PARENT, dp2px(0))
            adapter.addHeaderView(room)
        }

        initDivider()
    }

    /**
     * Retry callback for the base class. It repeats the first load with true, but reads night mode
     * from the fragment instead of the activity.
     */
    override fun createCallback(): () -> Unit {
        return {
            lifecycleScope.launch {
                val brief = CoroutineUtils.isFragmentNightMode(this@SentLikeFragment)
                val backIconColor = mBackIcon.attrColor(R.attr.status_link_color)
                presenter.loadFavorites(
                    true,
                    brief,
                    backIconColor,
                    this@SentLikeFragment,
                    this@SentLikeFragment
                )
            }

        }
    }

    override fun showStatusList(comments: CommonEntities<Status>) {
        // On an empty result the list is cleared, refresh stays off and a toast is shown.
        if (comments.list.isEmpty()) {
            mCommonRefresh.isEnabled = false
            adapter.loadMoreModule.isEnableLoadMore = false
            adapter.setList(comments.list)
            showToast("\u8bf7\u6c42\u7684\u8d44\u6e90\u4e3a\u7a7a")
            onListUpdated()
        } else {
            // Non-empty result: replace the list and allow refresh. With hasMore, paging is reset
            // and enabled; without it, the load-more footer shows the end state.
            adapter.setList(comments.list)
            mCommonRefresh.isEnabled = true
            if (comments.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.loadMoreModule.isEnableLoadMore = true
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            onListUpdated()
        }
    }

    /**
     * A tap on a row opens that status's detail screen.
     */
    override fun onItemClick(position: Int, item: Status) {
        openStatusDetail(item as Status)
    }

    /**
     * Stores the status with its position before removing the row, so toggleLikeCount can reinsert
     * it at the same index. The service receives a CANCEL_LIKE_STATUS task keyed by the status id
     * as a string, sent as the ON_ADD_NETWORK_TASK extra.
     */
    fun onCancelLike(position: Int, item: Any) {
        item as Status
        pendingDeletes[item] = position
        adapter.removeAt(position)
        requireContext().startService(
            Intent(requireContext(), NetWorkService::class.java).apply {
                this.putExtra(
                    "ON_ADD_NETWORK_TASK",
                    NetWorkTask(
                        item.id.toString(),
                        NetWorkCategory.CANCEL_LIKE_STATUS,
                        item
                    )
                )
            }
        )
    }

    /** The like area of a liked status takes it off the list and cancels the like (onCancelLike). */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.mLikeArea) onCancelLike(position, adapter.data[position] as Status)
        else super.onItemChildClick(adapter, view, position)
    }

    /**
     * A long press shows the item menu for that row and position.
     */
    override fun onItemLongClick(position: Int, item: Status) {
        item as Status
        showItemMenu(position, item)
    }

    /**
     * Looks up pendingDeletes by status id. If the list is now empty, the status is appended and
     * onListUpdated runs. Otherwise it is inserted at its saved position, capped at the current
     * size: a saved position of 5 with 3 rows left inserts at index 3, the end. Nothing happens
     * when no pending entry matches.
     */
    override fun toggleLikeCount(id: Long) {
        // put a pending removed status with this id back into the list
        val map = this.pendingDeletes.filterKeys {
            it.id == id
        }
        if (map.keys.isNotEmpty()) {
            if (adapter.data.isEmpty()) {
                adapter.addData(map.keys.first())
                onListUpdated()
            } else {
                adapter.addData(minOf(map.values.first(), adapter.data.size), map.keys.first())
            }
        }
    }

    /**
     * Recolours the refresh background, toolbar, back icon and title from theme attributes, then
     * refreshes the bars, the divider and the visible rows.
     */
    override fun updateTheme() {
        super.updateTheme()
        mCommonRefresh.setBackgroundColor(
            mCommonRefresh.attrColor(R.attr.common_divider_color)
        )
        mCommonToolbar.setBackgroundColor(
            mCommonToolbar.attrColor(R.attr.common_global_bg)
        )
        mBackIcon.apply {
            // Oval background on the back icon: theme_icon_ripple_color while pressed,
            // common_global_bg otherwise.
            setBackground(
                DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(
                        attrColor(R.attr.theme_icon_ripple_color),
                        attrColor(R.attr.common_global_bg)
                    )
                    .build()
            )
            setTextColor(attrColor(R.attr.theme_icon_color))
        }

        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.attrColor(R.attr.common_text_color_2))
        // re-process immersion bar
        setupImmersionBar()

        // update recyclerView
        mCommonList.apply {
            // The divider is rebuilt only when exactly one decoration is attached. The old one is
            // removed first so that two dividers are not stacked.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                initDivider()
            }
        }
        // The range starts at 1 when adapter.hasHeaderLayout() is true, otherwise at 0, and spans data.size
        // items with payload 19.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    /**
     * Intentionally empty: this fragment does nothing when it is hidden.
     */
    override fun onFragmentHidden() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
