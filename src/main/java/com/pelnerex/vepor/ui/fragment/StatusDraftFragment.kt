/*
 * Shows a user's status drafts as a list, with a filter header, pull-to-refresh, paging and popup
 * menus for editing or acting on a draft. The injected presenter fills whole pages through
 * showDrafts(entities) and returns further pages from fetchDrafts. Event bus observers remove,
 * replace or insert single rows as statuses are prepared, deleted, edited or fail to send.
 * filterType is shared state: the filter popup writes it, and refresh, retry, paging and the
 * initial load all pass it to the presenter. Swipe refresh starts disabled and is switched on only
 * once a non-empty page has been shown.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.contract.DraftListModel
import app.mvp.contract.DraftListView
import app.ui.listener.DraftActionListener
import app.ui.callback.EmptyImageLoader
import app.vepor.core.ui.callback.StatusImageViewerCallback
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseStatusListMvpFragment
import com.pelnerex.vepor.ext.await
import app.util.buildTransferConfig
import app.util.color
import app.util.colorAttr
import app.util.showEmpty
import app.util.ViewUtils.string
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.adapter.StatusDraftAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_status_draft.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

/**
 * StatusDraftFragment - 草稿箱碎片类
 *
 * 此类负责显示用户的草稿状态列表，并提供以下功能：
 * 1. 使用StatusDraftAdapter渲染草稿列表
 * 2. 处理下拉刷新和上拉加载更多
 * 3. 提供草稿筛选选项
 * 4. 处理项目点击和长按事件
 * 5. 显示草稿项目之间的分隔符
 * 6. 监听草稿相关的事件总线通知
 *
 * 相关类：
 * @see DraftListView 草稿列表视图接口
 * @see DraftListModel 草稿列表模型
 * @see StatusDraftAdapter 状态草稿适配器
 * @see NewStatusActivity 新状态活动（用于编辑草稿）
 * @see RepostStatusActivity 转发状态活动（用于编辑转发草稿）
 */
class StatusDraftFragment : BaseStatusListMvpFragment<Draft>(), DraftListView {

    /**
     * 当前筛选类型
     */
    var filterType = 0

    /**
     * 状态适配器（延迟注入）
     * 点击图片时打开图片查看器
     */
    private val mStatusAdapter: StatusDraftAdapter by inject {
        // This lambda is handed to the adapter as an injection parameter. On an image tap it
        // configures the image viewer with the URLs, the start position and the tapped view's
        // parent. The cast requires that parent to be a RecyclerView, otherwise it throws
        // ClassCastException.
        parametersOf({ view: View, imageUrls: List<String>, position: Int ->
            val imageViewer = getImageViewer()
            imageViewer.apply(
                requireContext().buildTransferConfig(
                    imageUrls,
                    position,
                    view.parent as RecyclerView,
                    R.id.mStatusImage,
                    EmptyImageLoader
                )
            )
            // show is called only after apply, so the viewer already holds the transfer config
            // when it opens.
            imageViewer.show(StatusImageViewerCallback(this))
        })
    }

    /**
     * 草稿列表模型（延迟注入）
     */
    private val mPresenter: DraftListModel by inject()

    /**
     * 获取状态适配器
     *
     * @return StatusDraftAdapter 适配器实例
     */
    override fun getAdapter(): StatusDraftAdapter = mStatusAdapter

    /**
     * 获取草稿列表模型
     *
     * @return DraftListModel 模型实例
     */
    override fun getPresenter(): DraftListModel = mPresenter

    /**
     * 获取布局资源ID
     *
     * @return 布局ID
     */
    override fun getLayoutId() = R.layout.fragment_status_draft

    /**
     * 获取头部视图
     *
     * @return null
     */
    override fun getHeaderView(): View? = null

    /**
     * 获取绑定视图
     *
     * @return 加载作用域布局
     */
    override fun getBindingView(): View = mLoadingScope

    /**
     * 获取列表视图
     *
     * @return 草稿列表
     */
    override fun getRecyclerView(): RecyclerView = mCommonItemRv

    /**
     * 初始化事件总线
     * 监听与草稿相关的事件总线通知
     */
    override fun initEventBus() {
        super.initEventBus()

        // 准备发送状态事件（状态发送前，从草稿列表中移除对应草稿）
        LiveEventBus.get<Status>("PREPARE_SEND_STATUS").observe(this, {
            // removeDraftById compares this id with each draft's status.targetId, so the payload's
            // id must be the status id, not the draft's objectBoxId.
            removeDraftById(it.id)
        })

        // 删除状态草稿事件
        LiveEventBus.get<Long>("DELETE_STATUS_DRAFT").observe(this, {
            // This Long goes through the same status-id lookup as PREPARE_SEND_STATUS, so senders
            // must post a status id.
            removeDraftById(it)
        })

        // 发送状态错误事件（更新草稿列表）
        LiveEventBus.get<Status>("SEND_STATUS_ERROR").observe(this, {
            // onUpdateDraftList is a suspend function, so it runs in lifecycleScope, which is
            // cancelled when the fragment's lifecycle ends.
            lifecycleScope.launch {
                onUpdateDraftList(it)
            }
        })

        // 编辑状态草稿事件（替换列表中对应的草稿）
        LiveEventBus.get<Long>("EDIT_STATUS_DRAFT").observe(this, { draftId ->
            lifecycleScope.launch {
                // This lookup compares against each draft's objectBoxId, unlike the removal paths,
                // which match the status id. A result of -1 means the draft is not shown, and
                // nothing happens.
                val current = mStatusAdapter.data.map { it.objectBoxId }.indexOf(draftId)
                if (current != -1) {
                    // looked up by the draft's own id (loadDraft looks a draft up by its status's id)
                    val draft = mPresenter.findDraftLocal(draftId) ?: return@launch
                    // The reloaded draft's linked status goes through await with the highlight
                    // color before it replaces the row at the same index.
                    val status = draft.status.target
                    status.await(requireContext().color(R.color.status_highlight))
                    mStatusAdapter.setData(current, draft)
                }
            }
        })
    }

    /**
     * 从适配器中移除指定状态ID的草稿
     *
     * @param statusDraftId 草稿对应的状态ID
     */
    private fun removeDraftById(statusDraftId: Long) {
        // Example: status targetIds [5, 9, 12] with id 9 give index 1, so the second row is
        // removed. Id 7 gives -1, and nothing is removed. The empty check runs in both cases, so
        // emptying the list shows the hint.
        val current = mStatusAdapter.data.map { it.status.targetId }.indexOf(statusDraftId)
        if (current != -1) mStatusAdapter.remove(current)
        if (mStatusAdapter.data.isEmpty()) {
            showEmpty(string(R.string.common_list_empty_hint))
        }
    }

    /**
     * 更新草稿列表
     * 当草稿信息变化时调用，将对应草稿加入适配器
     *
     * @param draft 更新后的草稿状态
     */
    suspend fun onUpdateDraftList(draft: Status) {
        // The highlight color is resolved and passed to await before the status is matched against
        // the list.
        val color = requireContext().color(R.color.status_highlight)
        draft.await(color)
        // objBoxId is matched against each draft's status targetId. If it is found, the draft is
        // reloaded and its status link is pointed at the incoming Status object, so the row shows
        // that object rather than a stored copy. A null from loadDraft leaves the row unchanged.
        val current = mStatusAdapter.data.map { it.status.targetId }.indexOf(draft.objBoxId)
        if (current != -1) {
            val d = mPresenter.loadDraft(draft.objBoxId)
            d?.let {
                it.status.target = draft
                mStatusAdapter.setData(current, d)
            }
        } else {
            // If the status is not listed yet, the draft is added at the top. showDrafts() then
            // switches away from the empty view, which matters when this is the first draft. A
            // null result from loadDraft adds nothing.
            val d = mPresenter.loadDraft(draft.objBoxId)
            d?.let {
                it.status.target = draft
                mStatusAdapter.addData(0, d)
                showDrafts()
            }
        }
    }

    /**
     * 视图绑定完成后的操作
     * 设置刷新和加载更多监听器
     */
    override fun onViewBound() {
        super.onViewBound()
        // The presenter is attached before any listener below can trigger a load that reports back
        // to this view.
        mPresenter.attachView(this)

        // 设置刷新参数
        mCommonTabRefresh.setSize(SwipeRefreshLayout.DEFAULT)

        // 设置刷新监听（刷新草稿列表）
        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Load-more is turned off while a refresh runs. showDrafts turns it back on only
                // when the new first page reports hasMore. Refresh passes byUser = false, while
                // the initial load, retry and filter change pass true.
                mStatusAdapter.loadMoreModule.isEnableLoadMore = false
                mPresenter.loadDrafts(byUser = false, filterType, this@StatusDraftFragment)
            }
        }
        // 初始禁用下拉刷新，加载到草稿后再启用
        mCommonTabRefresh.isEnabled = false

        // 设置加载更多监听器
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Refresh stays disabled while a page is fetched so the two loads do not
                    // overlap. The finally block turns it back on whether the fetch succeeds or
                    // throws.
                    mCommonTabRefresh.isEnabled = false
                    mStatusAdapter.loadMoreModule.isEnableLoadMore = true
                    val old = mPresenter.fetchDrafts(filterType, this@StatusDraftFragment)

                    // The new page is appended. hasMore then chooses loadMoreComplete, which lets
                    // the next page be requested, or loadMoreEnd, which marks the list as
                    // finished.
                    mStatusAdapter.addData(old.list)
                    if (old.hasMore) {
                        mStatusAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mStatusAdapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    // Any exception is printed and reported to the adapter with loadMoreFail, so
                    // the rows already shown stay as they are.
                    e.printStackTrace()
                    mStatusAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    /**
     * 加载数据
     * 获取草稿列表数据
     */
    override suspend fun loadData() {
        // The first load passes this fragment as the view, so the presenter can report results
        // through the DraftListView callbacks.
        mPresenter.loadDrafts(byUser = true, filterType, this)
    }

    /**
     * 操作后处理
     * 停止刷新动画
     */
    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
    }

    /**
     * 加载失败后重试，重新加载草稿列表
     */
    override fun onLoadRetry(): () -> Unit {
        // A lambda is returned rather than run here. Each call launches a new reload that uses
        // whatever filterType is current at that moment.
        return {
            lifecycleScope.launch {
                mPresenter.loadDrafts(byUser = true, filterType, this@StatusDraftFragment)
            }
        }
    }

    /**
     * 视图准备就绪时的操作
     * 读取标题参数
     */
    override fun onViewReady() {
        val title = arguments?.getString("FRAGMENT_TITLE", "")
    }

    /** Shows the draft list itself, hiding the empty or error page over it. */
    private fun showDrafts() = showContent()

    /**
     * 显示草稿列表
     * 当获取到草稿数据后调用
     *
     * @param entities 草稿列表实体
     */
    override fun showDrafts(entities: CommonEntities<Draft>) {
        // An empty result disables both refresh and load-more and shows the empty hint. The
        // adapter's existing data is not replaced in this branch.
        if (entities.list.isEmpty()) {
            // 如果草稿列表为空
            mCommonTabRefresh.isEnabled = false
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            showEmpty(string(R.string.common_list_empty_hint))
        } else {
            // toMutableList makes a new list, so later addData and remove calls change the
            // adapter's copy and not entities.list.
            mStatusAdapter.setNewInstance(entities.list.toMutableList())
            mCommonTabRefresh.isEnabled = true

            // 根据hasMore决定加载状态显示
            if (entities.hasMore) {
                // With more pages available, the footer is reset and load-more is enabled.
                // Otherwise loadMoreEnd marks the end and leaves isEnableLoadMore as it was.
                mStatusAdapter.loadMoreModule.loadMoreComplete()
                mStatusAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                mStatusAdapter.loadMoreModule.loadMoreEnd()
            }

            // 显示草稿列表
            showDrafts()
        }
    }

    /**
     * 更新主题
     * 刷新UI组件的颜色和背景
     */
    override fun updateTheme() {
        super.updateTheme()

        // 为Header视图设置颜色
        mStatusAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mDraftOptionContainer)?.let {
            // headerLayout is null until setupRecyclerView adds the header, so the safe calls skip
            // these steps before that point.
            it.setBackgroundColor(it.colorAttr(R.attr.voyager_divider))
        }

        // 为Header视图中的区域设置涟漪背景
        mStatusAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mDraftClearAll)?.let {
            // The clear-all area gets a drawable with a surface-colored unpressed state and a
            // ripple, both read from the current theme attributes.
            it.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(it.colorAttr(R.attr.voyager_surface_background)))
                .setRipple(true, it.colorAttr(R.attr.R_attr_rippleDrawable))
                .build()
        }

        // 设置RecyclerView的背景色
        mCommonItemRv.setBackgroundColor(mCommonItemRv.colorAttr(R.attr.voyager_surface_background))

        // 刷新分隔符
        if (mCommonItemRv.itemDecorationCount == 1) {
            // The one decoration is taken to be the divider from addDividerDecoration. It is
            // removed and rebuilt so the divider color is read from the new theme. With any other
            // count, dividers are left alone.
            mCommonItemRv.removeItemDecorationAt(0)
            addDividerDecoration()
        }

        // 刷新Adapter
        mStatusAdapter.notifyItemRangeChanged(
            if (mStatusAdapter.hasHeaderLayout()) 1 else 0,
            mStatusAdapter.data.size,
            19
        )
    }

    /**
     * 获取展示样式
     *
     * @return DisplayStyle.DRAFT_STYLE 草稿样式
     */
    override fun getDisplayStyle() = DisplayStyle.DRAFT_STYLE

    /**
     * 更新状态栏颜色
     * 发送事件通知更新状态栏沉浸效果
     */
    override fun updateImmersionBar() {
        // Instead of styling the status bar directly, this posts the host name on the bus for
        // whoever handles UPDATE_IMMERSION_BAR.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").post("DraftBoxActivity")
    }

    /**
     * 初始化RecyclerView
     * 设置适配器、筛选头部和分隔符
     */
    override fun setupRecyclerView() {
        mCommonItemRv.adapter = mStatusAdapter
        // 点击头部筛选区域时弹出筛选选项
        val callback = View.OnClickListener {
            // The popup's item order must match getFilterDescription's 0, 1, 2 mapping, because
            // DraftFilterListener stores the selected index as filterType. checkedPosition marks
            // the current filter.
            com.lxj.xpopup.XPopup.Builder(requireContext()).asDownList(
                icons = null,
                contentList = listOf(
                    string(R.string.status_draft_filter_default), string(R.string.status_draft_filter_waypoint),
                    string(R.string.status_draft_filter_livemap),
                ),
                checkedPosition = filterType,
                selectListener = DraftFilterListener(
                    this,
                    it
                )
            ).show()
        }
        // The header is inflated against the list for layout params but not attached (false),
        // since the adapter adds it through addHeaderView.
        val headerView = layoutInflater.inflate(R.layout.header_status_draft_filter, mCommonItemRv, false)
        headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterDescription()
        // The listener receives the clicked mDraftClearAll view as it, and DraftFilterListener
        // searches that view for mHeaderFilterDesc. The label therefore updates only if that label
        // sits inside mDraftClearAll.
        headerView.findViewById<LinearLayoutCompat>(R.id.mDraftClearAll).setOnClickListener(callback)
        mStatusAdapter.addHeaderView(headerView)
        addDividerDecoration()
    }

    /**
     * 添加分隔符装饰
     * 设置状态项之间的分隔线
     */
    fun addDividerDecoration() {
        val builder = requireActivity().dividerBuilder()
            .color(mCommonItemRv.colorAttr(R.attr.voyager_divider))
            .visibilityProvider(DraftDividerFilter())
            .size(8, 1)
        val itemDecoration: BaseDividerItemDecoration = builder.build()
        // updateTheme expects this to be the list's only item decoration when it swaps dividers.
        itemDecoration.addTo(mCommonItemRv)
    }

    /**
     * 草稿分隔符过滤器
     * 控制哪些项之间显示分隔符
     */
    class DraftDividerFilter : VisibilityProvider {

        /**
         * 决定是否显示分隔符
         */
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            // Horizontal dividers at originY 1 or at linesCount - 1 are hidden. Example: with 5
            // lines, horizontal dividers at originY 1 and 4 return false, while one at originY 2
            // falls through to the final check.
            val inwardCorner = divider.orientation.isHorizontal
            val columnPosition = divider.originY

            if (inwardCorner) {
                if (columnPosition == 1 || columnPosition == grid.linesCount - 1) {
                    return false
                }
            }

            // Every remaining divider is shown unless it is the first, the last or a side divider.
            return !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider
        }
    }

    /**
     * 草稿筛选监听器
     * 处理筛选选项变更，更新草稿列表
     *
     * @param fragment 所属碎片
     * @param headerView 筛选区域视图
     */
    class DraftFilterListener(
        private val fragment: StatusDraftFragment,
        private val headerView: View
    ) : com.lxj.xpopup.interfaces.OnSelectListener {
        override fun onSelect(position: Int, text: String?) {
            // The chosen index becomes filterType and the label is refreshed. The reload then
            // reaches the private mPresenter, which Kotlin allows because this class is nested
            // inside the fragment.
            fragment.filterType = position
            headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = fragment.getFilterDescription()
            fragment.lifecycleScope.launch {
                fragment.mPresenter.loadDrafts(byUser = true, fragment.filterType, fragment)
            }
        }
    }

    /**
     * Values outside 0..2 give an empty description.
     */
    fun getFilterDescription(): String = when (filterType) {
        0 -> string(R.string.status_draft_filter_default)
        1 -> string(R.string.status_draft_filter_waypoint)
        2 -> string(R.string.status_draft_filter_livemap)
        else -> ""
    }

    /**
     * 处理子项目点击事件
     *
     * @param position 项位置
     * @param item 被点击的草稿
     */
    override fun onItemChildClick(position: Int, item: Draft) {}

    /**
     * 处理项目点击事件
     * 打开草稿编辑页面
     *
     * @param position 项位置
     * @param item 被点击的草稿
     */
    override fun onItemClick(position: Int, item: Draft) {
        val draft = item as Draft
        val status = draft.status.target

        // A status with a repostStatus opens the repost editor with both the status and the draft
        // id. Any other status opens the new-status editor with only the draft id.
        if (status.repostStatus != null) {
            val intent = Intent(requireContext(), RepostStatusActivity::class.java)
            intent.putExtra("ORIGINAL_STATUS", status)
            intent.putExtra("DRAFT_OBJBOX_ID", draft.objectBoxId)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), NewStatusActivity::class.java)
            intent.putExtra("DRAFT_OBJBOX_ID", draft.objectBoxId)
            startActivity(intent)
        }
    }

    /**
     * 处理项目长按事件
     * 显示草稿操作菜单
     *
     * @param position 项位置
     * @param item 被长按的草稿
     */
    override fun onItemLongClick(position: Int, item: Draft) {
        val draft = item as Draft
        val status = draft.status.target

        // The icons and content lists pair by index, so all three must stay in the same order.
        // DraftActionListener gets the status, the draft and its adapter position to act on the
        // chosen entry.
        com.lxj.xpopup.XPopup.Builder(requireContext()).asDownList(
            icons = arrayOf(
                R.string.icon_draft_action_send,
                R.string.icon_draft_action_edit,
                R.string.icon_draft_action_remove,
            ),
            contentList = listOf(
                string(R.string.status_draft_action_send),
                string(R.string.status_draft_action_edit),
                string(R.string.status_draft_action_remove),
            ),
            selectListener = DraftActionListener(
                this,
                status,
                draft,
                position
            )
        ).show()
    }

    /**
     * 是否允许滑动切换
     *
     * @return false
     */
    fun isSwipeEnabled() = false

    /**
     * Fragment隐藏时的回调
     * 草稿Fragment无需特殊处理
     */
    override fun onFragmentHidden() {}
}
