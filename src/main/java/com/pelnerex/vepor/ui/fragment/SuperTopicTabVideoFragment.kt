/*
 * Shows the statuses of one container in a list, loaded through an injected StatusSearchModel
 * presenter and displayed by a TimeLineAdapter in search style. onViewReady reads the container id
 * from the arguments. onViewBound then attaches the presenter and wires pull-to-refresh and
 * load-more. loadData or the createCallback lambda runs the first search, and its results come
 * back through showStatusSearchResults. Pull-to-refresh stays off until a non-empty result arrives
 * and is turned off again while a load-more page is in flight.
 */
package com.pelnerex.vepor.ui.fragment

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.mvp.contract.StatusSearchModel
import app.mvp.contract.StatusSearchView
import app.ui.listener.SuperTopicDismissListener
import app.ui.listener.SuperTopicTabVideoImageClickListener
import app.util.buildTransferConfig
import app.util.ViewUtils.dp2px
import app.util.getAttrColor
import app.util.ViewUtils.getResString
import app.util.isDarkMode
import app.util.ViewUtils.showToast
import kotlinx.android.synthetic.main.fragment_common_tab.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * 超话标签页-视频动态
 */
class SuperTopicTabVideoFragment : BaseStatusMvpFragment(), StatusSearchView {

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: StatusSearchModel by inject()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("adapterValue")
    override val adapter: TimeLineAdapter by inject {
        // The adapter gets the display style and an image-tap lambda, which does nothing when
        // hostActivity is null; otherwise it builds a preview config from the tapped row's image
        // list and position.
        parametersOf(DisplayStyle.SEARCH_STYLE, { view: View, imageUrls: List<String>, position: Int ->
            hostActivity?.let { activity ->
                // 图片预览配置
                transferConfig = activity.buildTransferConfig(
                    imageUrls, position, view.parent as RecyclerView, 2131231363,
                    SuperTopicTabVideoImageClickListener(activity, this, imageUrls, position, view)
                )
                // The new transferConfig must be applied before show, so the preview uses this
                // tap's images and position rather than an earlier tap's.
                val transferee = getTransferee()
                transferee.apply(transferConfig)
                transferee.show(SuperTopicDismissListener(this, imageUrls, position, view))
                Unit
            }
        })
    }

    /**
     * Stays empty until onViewReady runs, and every search key is built as formatSearchKey("", 0,
     * containerId), so all requests depend on it.
     */
    private var containerId = ""

    // 分割线
    fun addItemDivider() {
        // Builds an 8dp divider whose colour comes from a theme attribute read at call time; both
        // initRecyclerView and updateTheme add it.
        requireContext().dividerBuilder()
            .color(mCommonItemRv.getAttrColor(2130903827))
            .size(dp2px(8), TypedValue.COMPLEX_UNIT_PX)
            .build()
            .addTo(mCommonItemRv)
    }

    override fun getBindingView(): View {
        return mCommonItemRv
    }

    // 关联recyclerView操作
    override fun getRecyclerView(): RecyclerView
        = mCommonItemRv

    // 动态适配器
    override fun getAdapter(): TimeLineAdapter {
        return adapter
    }

    // 动态展示视图类型
    override fun getDisplayStyle(): DisplayStyle {
        return DisplayStyle.SEARCH_STYLE
    }

    override fun getHeaderView(): View? {
        // 没有头视图
        return null
    }

    override fun getLayoutId(): Int {
        return 2131427446
    }

    fun showFollowTag(): Boolean {
        return false
    }

    /**
     * Returns a lambda that starts the same first-page search as loadData, with true as the first
     * argument.
     */
    override fun createCallback(): () -> Unit = {
        lifecycleScope.launch {
            presenter.searchStatuses(true, presenter.formatSearchKey("", 0, containerId),
                    isNightMode(), mCommonItemRv.getAttrColor(2130903850), this@SuperTopicTabVideoFragment, this@SuperTopicTabVideoFragment)
        }
    }

    override fun getPresenter(): StatusSearchModel {
        return presenter
    }

    /**
     * A non-empty page replaces the whole list and unlocks refresh, and hasMore decides between
     * reopening load-more and ending it. An empty page turns load-more off and shows a toast.
     * showContent runs in both cases.
     */
    override fun showStatusSearchResults(entities: CommonEntities<Status>) {
        if (entities.list.isNotEmpty()) {
            getAdapter().setList(entities.list)
            mCommonTabRefresh.isEnabled = true
            if (entities.hasMore) {
                getAdapter().loadMoreModule.loadMoreComplete()
                getAdapter().loadMoreModule.isEnableLoadMore = true
            } else {
                getAdapter().loadMoreModule.loadMoreEnd()
            }
            updateTheme()
        } else {
            // 无数据，关闭加载更多
            mCommonItemRv.isEnabled = false
            getAdapter().loadMoreModule.isEnableLoadMore = false
            showToast(getResString(R.string.error_nothing))
        }
        showContent()
    }

    override fun updateTheme() {
        super.updateTheme()
        mCommonItemRv.setBackgroundColor(mCommonItemRv.getAttrColor(2130903827))
        // 重新添加分割线以应用新的颜色
        if (mCommonItemRv.itemDecorationCount == 1) {
            mCommonItemRv.removeItemDecorationAt(0)
            addItemDivider()
        }
        // Starts at position 1 when a header exists, so the header is skipped. For example, with a
        // header and 10 statuses, positions 1 to 10 are refreshed with payload 19.
        getAdapter().notifyItemRangeChanged(if (getAdapter().hasHeaderLayout()) 1 else 0, getAdapter().data.size, 19)
    }

    override fun initRecyclerView() {
        // This zero-height header is always added here, so hasHeaderLayout is true afterwards and
        // updateTheme's range starts at 1.
        val headerView = View(requireContext())
        headerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(0))
        headerView.setBackgroundColor(headerView.getAttrColor(2130903827))
        getAdapter().addHeaderView(headerView)
        mCommonItemRv.adapter = getAdapter()
        addItemDivider()
    }

    override fun onItemClick(position: Int, item: Status) {
        // 打开动态详情
        openStatusDetail(item)
    }

    override fun onItemRefreshed(position: Int, item: Status) {
    }

    override fun onViewReady() {
        // When arguments are null or have no CONTAINER_ID, containerId stays empty.
        arguments?.let { container ->
            containerId = container.getString("CONTAINER_ID", "")
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        mCommonItemRv.setBackgroundColor(mCommonItemRv.getAttrColor(2130903827))
        presenter.attachView(this)
        // The refresh search passes false as the first argument, while loadData and createCallback
        // pass true.
        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                presenter.searchStatuses(false, presenter.formatSearchKey("", 0, containerId), isNightMode(),
                        mCommonItemRv.getAttrColor(2130903850), this@SuperTopicTabVideoFragment, this@SuperTopicTabVideoFragment)
            }
        }
        // Stays off until showStatusSearchResults receives a non-empty list.
        mCommonTabRefresh.isEnabled = false
        // Each page is appended, and hasMore picks complete or end. Any exception marks the load
        // as failed, and finally turns refresh back on whether the page loaded or not.
        getAdapter().loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    mCommonTabRefresh.isEnabled = false
                    // 开启加载
                    getAdapter().loadMoreModule.isEnableLoadMore = true
                    presenter.loadMoreStatuses(true, presenter.formatSearchKey("", 0, containerId), isNightMode(),
                            mCommonItemRv.getAttrColor(2130903850), this@SuperTopicTabVideoFragment, this@SuperTopicTabVideoFragment).let {
                                getAdapter().addData(it.list)
                                if (it.hasMore) {
                                    // 设置加载完成
                                    getAdapter().loadMoreModule.loadMoreComplete()
                                } else {
                                    // 加载结束
                                    getAdapter().loadMoreModule.loadMoreEnd()
                                }
                            }
                } catch (e: Exception) {
                    e.printStackTrace()
                    getAdapter().loadMoreModule.loadMoreFail()
                } finally {
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    override suspend fun loadData() {
        presenter.searchStatuses(true, presenter.formatSearchKey("", 0, containerId),
                isNightMode(), mCommonItemRv.getAttrColor(2130903850), this, this)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun onDestroyViewCleanup() {}

    override fun onFragmentHidden() {}

    /**
     * Stops the refresh spinner once the presenter signals that an action has finished.
     */
    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
    }
}
