package com.pelnerex.vepor.ui.fragment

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
import app.util.view.ext.theme.applyTopInset
import app.util.view.ext.theme.attrColor
import app.util.view.ext.theme.buildTransferConfig
import app.util.view.ext.theme.dp2px
import app.util.view.ext.theme.resolveAttrColor
import app.util.view.ext.theme.showToast
import kotlinx.android.synthetic.main.fragment_sent_like.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Lists favorited statuses. Cancelling a like hides the item at once, and toggleLikeCount can put
 * it back afterwards.
 */
class SentLikeFragment : BaseStatusMvpFragment(), StatusView2 {


    override val layoutId: Int
        get() = R.layout.fragment_sent_like

    override val displayStyle: DisplayStyle
        get() = DisplayStyle.COLLECT_STYLE

    override val headerView: View?
        get() = mCommonToolbar


    override val recyclerView: RecyclerView
        get() = mCommonList

    override val bindingView: View?
        get() = mCommonList

    fun initDivider() {
        val builder = g.l.a.c(requireContext())
        builder.c(object : g.l.a.i.a {
            override fun a(grid: g.l.a.d, divider: g.l.a.b): Drawable {
                // the last line gets its own color
                return if (divider.c == grid.a() - 1) {
                    ColorDrawable(mCommonList.attrColor(R.attr.item_split_line))
                } else {
                    ColorDrawable(mCommonList.attrColor(R.attr.common_divider_color))
                }
            }
        })
        builder.d(dp2px(8), 0)
        val decoration: BaseDividerItemDecoration = builder.a()
        decoration.a(mCommonList)
    }


    override val adapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.COLLECT_STYLE, { view: View, imageUrls: List<String>, i: Int ->
            hostActivity()?.let { activity ->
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

    override val presenter: FavoritePresenter by inject()

    override fun setupImmersionBar() {
        g.n.a.g.v(this).apply {
            r(mCommonToolbar)
            o(mCommonToolbar.resolveAttrColor(R.attr.common_global_bg))
            b(true, 0.3F)
            // The navigation bar is hidden only when the navBar setting is 0.
            if (GlobalApp.appSetting.navBar() == 0) {
                s()
                g(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.h()
    }

    override suspend fun loadData() {
        val brief = g.t.j.i.a.C0(activity)
        val backIconColor = mBackIcon.attrColor(R.attr.status_link_color)
        // The first load passes true, while pull-to-refresh passes false.
        presenter.loadFavorites(true, brief, backIconColor, this@SentLikeFragment, this@SentLikeFragment)
    }

    override fun onPostAction() {
        // Stops the refresh spinner once the presenter finishes a load.
        mCommonRefresh.isRefreshing = false
    }

    override fun onViewBound() {
        super.onViewBound()

        // attach presenter to view
        presenter.attachView(this)

        applyTopInset(mCommonContainer)

        mCommonToolbarTitle.setText(R.string.collect_list)

        mBackIcon.setOnClickListener(SentLikeBackClick(this))

        mCommonToolbar.setOnClickListener(SentLikeScrollToTopListener(this))

        mCommonRefresh.apply {
            setSize(SwipeRefreshLayout.DEFAULT)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    lifecycleScope.launch {
                        adapter.w().j(false)
                        val brief = g.t.j.i.a.D0(this@SentLikeFragment)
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
            // Refresh starts disabled. showStatusList enables it only after a non-empty list
            // arrives.
            isEnabled = false
        }
        adapter.w().setOnLoadMoreListener(object : g.a.a.a.a.o.g {
            override fun a() {
                lifecycleScope.launch {
                    try {
                        // Pull-to-refresh is switched off while a load-more request runs, so the
                        // two requests never overlap.
                        mCommonRefresh.isEnabled = false
                        val brief = g.t.j.i.a.D0(this@SentLikeFragment)
                        val backIconColor = mBackIcon.attrColor(R.attr.status_link_color)
                        val entities =
                            presenter.requestFavorites(
                                true,
                                brief,
                                backIconColor,
                                this@SentLikeFragment,
                                this@SentLikeFragment
                            )
                        adapter.i(entities.list)
                        if (entities.hasMore) {
                            adapter.w().f()
                        } else {
                            adapter.w().g()
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                        adapter.w().h()
                    } finally {
                        // The finally block re-enables refresh whether the request succeeded or
                        // threw.
                        mCommonRefresh?.isEnabled = true
                    }

                }
            }
        })
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        mCommonList.run {
            layoutManager = linearLayoutManager
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = this@SentLikeFragment.adapter
        }

        val context = requireContext()
        val adapter = adapter
        // A zero-height view is handed to adapter.k only when headerSpacerMode is 0.
        if (GlobalApp.appSetting.headerSpacerMode() == 0) {
            val room = View(context)
            room.layoutParams =
                LinearLayout.LayoutParams(MATCH_PARENT, dp2px(0))
            adapter.k(room)
        }

        initDivider()
    }

    /**
     * Builds a callback that reruns the first-load request, passing true.
     */
    override fun createCallback(): () -> Unit {
        return {
            lifecycleScope.launch {
                val brief = g.t.j.i.a.D0(this@SentLikeFragment)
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
        // On an empty result the list is left as it is, refresh stays off and a toast is shown.
        if (comments.list.isEmpty()) {
            mCommonRefresh.isEnabled = false
            adapter.w().j(false)
            showToast("\u8bf7\u6c42\u7684\u8d44\u6e90\u4e3a\u7a7a")
        } else {
            adapter.L(comments.list)
            mCommonRefresh.isEnabled = true
            if (comments.hasMore) {
                adapter.w().f()
                adapter.w().j(true)
            } else {
                adapter.w().g()
            }
            onListUpdated()
        }
    }

    override fun onItemClick(position: Int, item: Any) {
        openStatusDetail(item as Status)
    }

    override fun onCancelLike(position: Int, item: Any) {
        item as Status
        // The removed status is remembered with its position before it leaves the list, so
        // toggleLikeCount can put it back at the same index when the cancel task reports back.
        pendingDeletes[item] = position
        adapter.I(position)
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

    override fun onItemLongClick(position: Int, item: Any) {
        item as Status
        showItemMenu(position, item)
    }

    /**
     * Looks up pending removals by status id. If several match, only the first key and first value
     * are used. An empty adapter gets the status appended and onListUpdated is rerun; otherwise it
     * is inserted at the remembered position.
     */
    override fun toggleLikeCount(id: Long) {
        // put a pending removed status with this id back into the list
        val map = this.pendingDeletes.filterKeys {
            it.id == id
        }
        if (map.keys.isNotEmpty()) {
            if (adapter.data.isEmpty()) {
                adapter.h(map.keys.first())
                onListUpdated()
            } else {
                adapter.f(map.values.first(), map.keys.first())
            }
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        mCommonRefresh.setBackgroundColor(
            mCommonRefresh.attrColor(R.attr.common_divider_color)
        )
        mCommonToolbar.setBackgroundColor(
            mCommonToolbar.attrColor(R.attr.common_global_bg)
        )
        mBackIcon.apply {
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
            // The divider is rebuilt only when exactly one decoration is attached, so initDivider
            // never stacks a second one with the old colors.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                initDivider()
            }
        }
        // The range starts at 1 when adapter.y() is true, otherwise at 0, and spans data.size
        // items with payload 19.
        adapter.notifyItemRangeChanged(if (adapter.y()) 1 else 0, adapter.data.size, 19)
    }

    override fun onFragmentHidden() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
