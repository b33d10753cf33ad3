/*
 * Base for search result tabs, in which each subclass returns a search type from getSearchType
 * that decides how results are loaded, which dividers are drawn and how follow changes update
 * rows. Loading starts from onLazyLoad, onLoadRetry or SearchRefreshListener, which all call
 * presenter.fetchSearchUsers with searchKeyword formatted for that type and pass this fragment as
 * both callbacks. Results arrive in showSearchUserResults, which swaps the per-result divider,
 * fills the adapter, sets refresh and load-more state, and ends in onPostAction. Taps open a
 * status, a profile or a super topic screen. Add-friend taps either show a confirm dialog or mark
 * the row at once and send a friendship task to NetWorkService, and onFriendshipChanged later
 * writes the outcome back into adapter rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseListStatusMvpFragment
import app.util.ViewUtils.buildTransferConfig
import app.util.dpToPx
import com.pelnerex.vepor.ext.extractContainerId
import app.util.getAttrColor
import app.util.getResString
import com.pelnerex.vepor.ext.isNightMode
import com.pelnerex.vepor.ext.isNightModeOn
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.mvp.contract.SearchResultPresenter
import com.pelnerex.vepor.mvp.contract.SearchResultView
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import com.pelnerex.vepor.widget.DialogBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import app.ui.listener.SearchImageLoader
import app.ui.listener.SearchDismissListener
import app.ui.listener.AddFriendConfirmListener
import app.ui.listener.CancelListener
import app.ui.listener.DividerOffsetProvider
import app.ui.listener.FixedDividerSizeProvider
import app.ui.listener.SearchDividerDrawable
import app.ui.listener.SearchDividerProvider

/**
 * 搜索结果父类 Fragment
 */
abstract class SearchBaseFragment : BaseListStatusMvpFragment<SearchResultPresenter, SearchCompositeResult>(), SearchResultView {

    /**
     * Injected by Koin. initView binds it to this view through attachView before any listener can
     * start a fetch.
     */
    override val presenter: SearchResultPresenter by inject()

    /**
     * Set from outside before loading. While it is null, onLazyLoad, retry and refresh fetch
     * nothing, and load-more reports failure.
     */
    var searchKeyword: String? = null

    /**
     * Keeps only the decoration that showSearchUserResults adds, so that decoration can be removed
     * before the next one is added. The decoration from initDivider is never stored here and stays
     * on the list.
     */
    var dividerDecoration: BaseDividerItemDecoration? = null

    /**
     * Koin builds the adapter lazily, so getSearchType is read on the adapter's first use and the
     * subclass must already return its type by then. The lambda handles a tap on an image inside a
     * row.
     */
    override val adapter: SearchBaseAdapter by inject {
        parametersOf(
            getSearchType(),
            { view: View, imageUrls: List<String>, position: Int ->
                // NOTE 设置搜索结果点击图片处理
                hostActivity?.let { activity ->
                    activeResource = buildTransferConfig(
                        activity,
                        imageUrls,
                        position,
                        view.parent as RecyclerView,
                        2131231363,
                        SearchImageLoader(
                            activity,
                            this@SearchBaseFragment,
                            imageUrls,
                            position,
                            view
                        )
                    )
                    // activeResource must be built and applied before show, so the viewer opens at
                    // the tapped position. The dismiss listener gets the same urls, position and
                    // view.
                    transferee.let {
                        it.apply(activeResource)
                        it.show(
                            SearchDismissListener(
                                this@SearchBaseFragment,
                                imageUrls,
                                position,
                                view
                            )
                        )
                    }
                }
            })
    }

    /**
     * Returns without fetching when no keyword is set.
     */
    override suspend fun onLazyLoad() {

        val keyword = searchKeyword ?: return
        var showLoading = true

        // Type 1 fetches without the loading page and every other type shows it. For example, type
        // 1 passes false and type 3 passes true.
        if (this.getSearchType() == 1) {
            showLoading = false
        }

        // The divider colour is read from the list's theme attribute at call time, so it follows
        // whichever theme is active.
        this.presenter.fetchSearchUsers(
            showLoading = showLoading,
            searchType = this.getSearchType(),
            searchQuery = this.presenter.formatUserQuery(keyword, this.getSearchType()),
            isNightMode = isNightModeOn(activity),
            defaultDividerColor = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
                .getAttrColor(2130903850),
            handleStatusCallback = this,
            handleUserCallback = this
        )
    }

    /**
     * The list background is set from a theme attribute here, and updateTheme sets it again when
     * the theme changes.
     */
    override fun initView() {
        super.initView()

        with(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)) {
            setBackgroundColor(getAttrColor(2130903827))
        }

        presenter.attachView(this)

        // Pull-to-refresh starts disabled. showSearchUserResults enables it once a normal result
        // list has been shown.
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh)
            .setOnRefreshListener(SearchRefreshListener(this))
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled =
            false

        adapter.loadMoreModule.setOnLoadMoreListener(SearchLoadMoreListener(this))
    }

    /**
     * Runs as the last step of showSearchUserResults in both of its branches. It also stops any
     * pull-to-refresh spinner that SearchRefreshListener started.
     */
    override fun onPostAction() {
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isRefreshing =
            false
        // the tab's loading page (the presenter's showLoading) gives way to the list (not
        // showContent, which runs this)
        listener?.onResult(2, null, null, null)
        hideLoading()
        // Posts 1 on the LOAD_SEARCH_RESULT_END bus, so observers learn that a result load has
        // finished.
        LiveEventBus.get<Int>("LOAD_SEARCH_RESULT_END").post(1)
    }

    /**
     * Returns a lambda, so nothing is fetched until the caller invokes it. Unlike onLazyLoad, it
     * always shows the loading page, type 1 included.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch {
            searchKeyword?.let {
                presenter.fetchSearchUsers(
                    showLoading = true,
                    searchType = getSearchType(),
                    searchQuery = presenter.formatUserQuery(it, getSearchType()),
                    isNightMode = isNightMode(),
                    defaultDividerColor = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
                        .getAttrColor(2130903850),
                    handleStatusCallback = this@SearchBaseFragment,
                    handleUserCallback = this@SearchBaseFragment
                )
            }
        }
    }

    /**
     * The checks run in a fixed order: status first, then the card's user, then the card's scheme.
     * An entity with both a status and a card opens only the status. An entity with none of the
     * three does nothing.
     */
    override fun onItemRefreshed(i: Int, entity: SearchCompositeResult) {
        if ((entity as SearchCompositeResult).status != null) {
            openStatusDetail(entity.status!!)
        } else if (entity.card?.user != null) {
            // NOTE 用户点击
            val user = entity.card?.user!!
            val context = requireContext()
            val intent = Intent(context, ProfileActivity::class.java)
            // Only the user's name and id are passed to the profile screen, and the id is sent as
            // a string.
            intent.putExtra("USER_SCREEN_NAME", user.screenName)
            intent.putExtra("USER_ID", user.id.toString())
            context.startActivity(intent)
        } else if (entity.card?.scheme != null) {
            // NOTE 超话卡片点击
            val rawURL = entity.card?.scheme!!
            // Schemes without the pageinfo prefix are ignored. The container id is taken from the
            // scheme by extractContainerId.
            if (rawURL.startsWith("sinaweibo://pageinfo")) {
                if (rawURL.contains("containerid")) {
                    requireContext().startActivity(
                        Intent(requireContext(), SuperTopicActivity::class.java).apply {
                            putExtra("CONTAINER_ID", rawURL.extractContainerId())
                        }
                    )
                }
                if (rawURL.contains("pageid")) {
                    requireContext().startActivity(
                        Intent(requireContext(), SuperTopicActivity::class.java).apply {
                            // The regex captures the value after "pageid=" up to the next "&", and
                            // that value is URL-decoded. For example, "pageid=ab%3Dc&x=1" gives
                            // "ab%3Dc" and then "ab=c". An empty value, a malformed escape or no
                            // match at all gives "".
                            val pagePid =
                                "pageid=([^&]+)".toRegex().find(rawURL)?.groupValues?.get(1)
                                    ?.let { encodeString ->
                                        return@let if (encodeString.isNotEmpty()) {
                                            try {
                                                URLDecoder.decode(encodeString, "UTF-8")
                                            } catch (e: UnsupportedEncodingException) {
                                                ""
                                            } catch (e: IllegalArgumentException) {
                                                ""
                                            }
                                        } else {
                                            ""
                                        }
                                    } ?: ""
                            putExtra("CONTAINER_ID", pagePid)
                        }
                    )
                }
            }
        }
    }

    /**
     * Hook for subclasses, called from onItemChildClick for a tap on the content block. The
     * default does nothing.
     */
    open fun onResultChildClick(i: Int, result: SearchCompositeResult) {
        // no-op
    }

    /**
     * Hook for subclasses, called by onItemClick before the row's target screen opens.
     */
    open fun onResultClick(item: SearchCompositeResult) {
        // no-op
    }

    override fun onItemClick(i: Int, entity: SearchCompositeResult) {
        onResultClick(entity as SearchCompositeResult)
        // a row's tap opens what it shows (a status, a user, a super topic): nothing else calls this
        onItemRefreshed(i, entity)
    }

    override fun onItemLongClick(i: Int, entity: SearchCompositeResult) {
        showItemMenu(i, entity as SearchCompositeResult)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Child clicks index adapter.data directly, and the row is cast to SearchCompositeResult.
        // Ids not matched below are ignored.
        val item = adapter.data[i] as SearchCompositeResult
        when (view.id) {
            R.id.mStatusItemLayout -> {
                onResultChildClick(i, item)
            }

            R.id.mCompositeItemAddFriendBtn -> {
                onAddFriendClick(i, item)
            }

            R.id.mStatusItemAvatarIv -> {
                // Returns silently when the card or its user is missing. The screen name is sent
                // empty, so the profile screen gets only the id.
                val userId = (item.card ?: return).user?.id?.toString() ?: return
                val context = requireContext()
                val intent = Intent(context, ProfileActivity::class.java)
                intent.putExtra("USER_SCREEN_NAME", "")
                intent.putExtra("USER_ID", userId)
                context.startActivity(intent)
            }

            else -> {

            }
        }
    }

    /**
     * Lists the same three view ids that onItemChildClick dispatches on.
     */
    override fun getExtraMenuIds(): List<Int> = listOf(
        // 内容块
        R.id.mStatusItemLayout,
        // 头像
        R.id.mStatusItemAvatarIv,
        // 添加好友
        R.id.mCompositeItemAddFriendBtn
    )

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.SEARCH_STYLE

    override fun updateImmersionBar() {
        // Posts the "SearchResultActivity" name on the UPDATE_IMMERSION_BAR bus instead of
        // changing the bar here.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").post("SearchResultActivity")
    }

    override fun getBindingView(): View =
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)

    override fun getRecyclerView(): RecyclerView =
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)

    override fun getLayoutId(): Int = 2131427446

    fun getEmptyView(): View? = null

    fun isRefreshable(): Boolean = false

    fun initData() {}

    /**
     * 添加好友点击响应
     */
    open fun onAddFriendClick(i: Int, entity: SearchCompositeResult) {
        val userCard = entity.card!!
        val user = userCard.user!!
        // Any nonzero friendshipState shows the toast and stops. Because the optimistic branch
        // below sets the state to 2, repeated taps only show the toast until resetFollowState or
        // onFriendshipChanged sets it back to 0.
        if (user.friendshipState != 0L) {
            ToastUtils.show(R.string.msg_account_locked)
            return
        }

        // Only "0" and "false" count as not following, and any other value means following. For
        // example, "1" leads to the confirm dialog, while "false" follows at once.
        val friendShipStr = when (user.following) {
            "0",
            "false" -> {
                false
            }

            else -> {
                true
            }
        }

        // A user already marked as following gets a confirm dialog, and AddFriendConfirmListener
        // receives the user and row index.
        if (friendShipStr) {
            DialogBuilder(requireContext()).asCenterConfirm(
                "",
                R.string.msg_add_friend_confirm.getResString(),
                R.string.confirm.getResString(),
                R.string.cancel.getResString(),
                AddFriendConfirmListener(
                    fragment = this,
                    user = user,
                    position = i
                ),
                CancelListener
            ).show()
        } else {
            // The row is updated before the network task runs. onFriendshipChanged later corrects
            // the row from the task's outcome.
            user.following = "true"
            user.friendshipState = 2
            // hasHeaderLayout().compareTo(false) is 1 with a header and 0 without, which turns a
            // data index into an adapter position. For example, data index 3 becomes position 4
            // when a header exists. 16 is the partial-update payload.
            adapter.notifyItemChanged(
                i + adapter.hasHeaderLayout().compareTo(false), 16
            )
            requireContext().apply {
                // 添加好友传入 1
                val friendShipTask = FriendShipTask(
                    itemIdStr = user.id.toString(),
                    itemName = user.screenName,
                    followType = 1
                )
                // The task is handed to NetWorkService as an extra under ON_ADD_NETWORK_TASK,
                // keyed by the task's uid.
                val intent = Intent(this, NetWorkService::class.java)
                intent.putExtra(
                    "ON_ADD_NETWORK_TASK",
                    NetWorkTask(
                        friendShipTask.uid, NetWorkCategory.OPERATE_FRIENDSHIP, friendShipTask
                    )
                )
                this.startService(intent)
            }
        }
    }

    override fun showSearchUserResults(body: CommonEntities<SearchCompositeResult>) {

        // A result of exactly one item with itemType 105 takes the else branch. There the list is
        // shown with refresh and load-more turned off, and no divider change is made.
        if (body.list.size != 1 || body.list[0].itemType != 105) {
            // The previous per-result decoration is removed first, so dividers don't pile up
            // across repeated loads.
            dividerDecoration?.let {
                requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
                    .removeItemDecoration(it)
            }
            // Type 1 gets a drawable and sizes built from per-row heights. Types -10090 and -10089
            // get a provider with a fixed size. Any other type adds nothing here and keeps only
            // the divider from initDivider.
            if (this.getSearchType() == 1) {

                // For these types extraInfo is cast to a list of Ints and handed to the divider
                // providers.
                val statusHeightList =
                    body.extraInfo as List<Int>

                requireContext().dividerBuilder().apply {
                    drawableProvider(SearchDividerDrawable(this@SearchBaseFragment, statusHeightList))
                    sizeProvider(DividerOffsetProvider(statusHeightList))
                }.build().also {
                    dividerDecoration = it
                }.addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv))

            } else if (this.getSearchType() == -10090 || this.getSearchType() == -10089) {

                val statusHeightList =
                    body.extraInfo as List<Int>

                requireContext().dividerBuilder().apply {
                    drawableProvider(
                        SearchDividerProvider(
                            this@SearchBaseFragment,
                            statusHeightList
                        )
                    )
                    sizeProvider(FixedDividerSizeProvider())
                }.build().also {
                    dividerDecoration = it
                }.addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv))
            }


            adapter.setList(body.list)
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled =
                true
            // hasMore decides whether load-more stays available or shows its end state.
            if (body.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.loadMoreModule.isEnableLoadMore = true
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            adapter.setList(body.list)
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled =
                false
            adapter.loadMoreModule.isEnableLoadMore = false
        }

        // Runs after both branches, so the loading UI and refresh spinner end whatever the result
        // shape is.
        onPostAction()
    }

    /**
     * Type 1 gets no static divider and no header, because its dividers come with each result in
     * showSearchUserResults.
     */
    override fun setupRecyclerView() {

        with(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)) {

            this.adapter = this@SearchBaseFragment.adapter

            if (this@SearchBaseFragment.getSearchType() != 1) {
                initDivider()

                this@SearchBaseFragment.createHeaderView()?.let { headerView ->
                    this@SearchBaseFragment.adapter.addHeaderView(headerView)
                }
            }
        }
    }

    /**
     * When flag is false, only types 1 and 3 react. Their matching user card gets following "true"
     * when task.addOrCancel is 0 and "false" otherwise, friendshipState goes back to 0, and the
     * row is redrawn. Other types ignore a false flag.
     */
    override fun onFriendshipChanged(flag: Boolean, task: FriendShipTask) {

        if (!flag) {
            if (this.getSearchType() == 1 || this.getSearchType() == 3) {
                // The id list lines up with adapter.data, with "" for rows that are not user
                // cards, so indexOf returns a data index. With duplicate ids only the first row is
                // updated.
                val currentUserIdList = adapter.data.map { item ->
                    // 用户卡片
                    if (item.itemType == 103) {
                        item.card!!.user!!.id.toString()
                    } else {
                        ""
                    }
                }
                val currentPosition = currentUserIdList.indexOf(task.uid)

                if (currentPosition == -1) {
                    return
                }

                val item = adapter.getItem(currentPosition) as SearchCompositeResult

                item.card?.user?.following =
                    if (task.addOrCancel == 0) "true" else "false"
                item.card?.user?.friendshipState = 0
                adapter.notifyItemChanged(
                    currentPosition + adapter.hasHeaderLayout().compareTo(false),
                    16
                )
            }

            return
        }

        // 更新关注状态
        when (this.getSearchType()) {
            1 -> {
                this.resetFollowState(task)
                this.updateStatusUserFollowState(task)
            }

            3 -> {
                this.resetFollowState(task)
            }

            else -> {
                this.updateStatusUserFollowState(task)
            }
        }
    }

    /**
     * After the base theme update, the background is set again and all data rows are notified with
     * payload 19, starting after the header if there is one.
     */
    override fun updateTheme() {
        super.updateTheme()

        with(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)) {
            setBackgroundColor(getAttrColor(2130903827))
        }

        adapter.notifyItemRangeChanged(
            adapter.hasHeaderLayout().compareTo(false), adapter.data.size,
            19
        )
    }

    /**
     * 搜索类型，由子类提供
     */
    abstract fun getSearchType(): Int

    /**
     * 列表头部视图，返回 null 时不添加
     */
    open fun createHeaderView(): View? =
        if (GlobalApp.appSetting.timelineHeaderMode == 0) {
            View(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0.dpToPx()
                )
            }
        } else {
            null
        }

    /**
     * 分割线
     *
     */
    open fun initDivider() {
        // The divider is 8 dp high and uses the same theme colour as the list background. It is
        // not stored in dividerDecoration, so it survives the divider swap in
        // showSearchUserResults.
        requireContext().dividerBuilder().apply {
            color(
                requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
                    .getAttrColor(2130903827)
            )
            size(8.dpToPx(), 0)
        }.build().addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv))
    }

    /**
     * 重置用户卡片的关注操作状态
     *
     * @param task
     */
    fun resetFollowState(task: FriendShipTask) {
        // Uses the same id lookup as onFriendshipChanged and matches only the first user card with
        // task.uid.
        val currentUserIdList = adapter.data.map { item ->
            // 用户卡片
            if (item.itemType == 103) {
                item.card!!.user!!.id.toString()
            } else {
                ""
            }
        }
        val currentPosition = currentUserIdList.indexOf(task.uid)


        if (currentPosition == -1) {
            return
        }

        val item = adapter.getItem(currentPosition) as SearchCompositeResult

        // Only clears friendshipState and does not notify the adapter, so the row shows the change
        // the next time it is bound.
        item.card?.user?.friendshipState = 0
    }

    /**
     * 更新列表中作者与 task 对应用户的动态的关注状态
     *
     * @param task
     */
    private fun updateStatusUserFollowState(task: FriendShipTask) {
        // Collects every row whose status author's id equals task.uid. Rows without a status yield
        // null and are dropped.
        val positions = adapter.data.mapIndexed { index, item ->
            val status = toStatus(item)
            if (status != null && status.user!!.id.toString() == task.uid) {
                index
            } else {
                null
            }
        }.filterNotNull().toList()

        // Sets following to true when task.addOrCancel is nonzero. For example, 1 gives true and 0
        // gives false. The adapter is not notified here.
        if (positions.isNotEmpty()) {
            positions.forEach { position ->
                adapter.data[position].status?.user?.following = task.addOrCancel != 0
            }
        }
    }


}
