/*
 * Shows one status at the top of a collapsible header, with three tabbed pages below it, and keeps
 * that status in step with app-wide events. The status comes in either as a parcelable extra or is
 * loaded by id: loadData picks the presenter call from statusId, and the presenter answers through
 * showStatusDetail and showStatusList. showStatusList fills the timeline adapter and builds the
 * tabs, then fetches the comment permission off the main thread and hands it to the comments page.
 * Observers set up in observeEvents patch adapter items in place and refresh them with numeric
 * payloads. Per-tab flags, written by the pages through updateTabLoading and updateLoadMoreState,
 * decide when pull-to-refresh is enabled and when the content state shows.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseStatusMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.ext.statusext.buildVoteObject
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.ShieldUser
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.ui.adapter.StatusDetailPagerAdapter
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.StatusDetailModel
import app.mvp.contract.StatusDetailView2
import app.ui.base.ContentLoader
import app.ui.callback.TabTitleConfigurator
import app.ui.callback.StatusDetailTabSelectListener
import app.ui.callback.DetailTabMarginRunnable
import app.ui.callback.StatusDetailScrollListener
import app.common.ext.context.isNightMode
import app.util.attrColor
import app.util.attrColorRes
import app.module.base.ext.util.configBackgroundImage
import app.util.ViewUtils.nowString
import app.util.ViewUtils.formatCount
import app.util.ViewUtils.getResString
import app.util.ViewUtils.parseCount
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_status_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.gyf.immersionbar.ImmersionBar

/**
 * Also the app bar's offset listener, but it is registered only between onResume and onPause.
 */
class StatusDetailActivity : BaseStatusMvpActivity<StatusDetailModel>(), StatusDetailView2, AppBarLayout.OnOffsetChangedListener {

    /**
     * Set in initParams when statusId is 0, otherwise only by showStatusDetail; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    internal lateinit var mPassedStatus: Status

    /**
     * 0 means the intent carried a whole status rather than an id; initParams and loadData both
     * branch on this value.
     */
    private var statusId: Long = 0
    /**
     * Stays null until fetchCommentAllow returns a non-null value, and prepareComment does nothing
     * while it is null.
     */
    private var commentAllow: CommentAllow? = null

    /**
     * Presenter callback; it only swaps the status that later steps such as showStatusList and
     * initTabs read.
     */
    override fun showStatusDetail(status: Status) {
        this.mPassedStatus = status
    }
    /**
     * When false, showStatusList collapses the app bar without animation each time it sets data.
     */
    private var expandStatus: Boolean = true

    /**
     * One flag per tab index 0 to 2, all starting as loading; updateTabLoading overwrites them.
     */
    internal val tabLoadingFlags = arrayListOf(true, true, true)
    /**
     * One flag per tab; while any of them is true, onOffsetChanged keeps pull-to-refresh disabled
     * so a refresh cannot start during a page's load-more.
     */
    private val loadMoreFlags = arrayListOf(false, false, false)
    /**
     * Resolved by Koin on first access, with the detail display style and an image click handler
     * bound to this activity.
     */
    private val mStatusAdapter: TimeLineAdapter by inject { parametersOf(DisplayStyle.DETAIL_STYLE, ImageClickHandler(this)) }
    private val mPresenter: StatusDetailModel by inject()

    companion object {
        // Index of the main status in the adapter data; @JvmField exposes it to Java as a plain
        // static field.
        @JvmField
        val DEFAULT_INDEX = 0

        /** Opens the detail screen of [status] with its text expanded. */
        fun startActivity(context: Context, status: Status) {
            // Passes no STATUS_ID extra, so statusId stays 0 and initParams reads the status from
            // DETAIL_STATUS.
            context.startActivity(
                Intent(context, StatusDetailActivity::class.java)
                    .putExtra("DETAIL_STATUS", status)
                    .putExtra("EXPAND_STATUS", true)
            )
        }

        // Positions are data indices, so headerLayoutCount is added to reach the adapter position:
        // data index 0 with one header notifies position 1 with payload 1. Success events pass the
        // new state and error events pass the opposite one, which puts the flag back.
        internal fun StatusDetailActivity.updateStatusFavorite(collect: Boolean, statusId: Long) {
            val position = findStatusPosition(statusId)
            if (position != -1) {
                val status = getTimelineAdapter().getItem(position) as Status
                status.isCollected = collect
                getTimelineAdapter().notifyItemChanged(position + getTimelineAdapter().headerLayoutCount, 1)
            }
        }

        // Flips the liked state and moves the count with it, never below 0. For example, liked
        // with 1 gives 0 and not liked; not liked with 5 gives 6. Only the like and cancel-like
        // error events call it.
        internal fun StatusDetailActivity.updateStatusLikeCount(statusId: Long) {
            val position = findStatusPosition(statusId)
            if (position != -1) {
                val status = getTimelineAdapter().getItem(position) as Status
                if (status.isLiked) {
                    if (status.likedCount > 0) {
                        status.likedCount--
                    }
                } else {
                    status.likedCount++
                }
                status.likedCountStr = formatCount(status.likedCount, 1)
                status.isLiked = !status.isLiked
                getTimelineAdapter().notifyItemChanged(position + getTimelineAdapter().headerLayoutCount, 6)
            }
        }

        // Matches items by comparing the author id as a string with itemIdStr and sets isFollowing
        // to followType != 0 on each match. With follow false nothing changes. The block event
        // passes followType 0, so that user's items end up not followed.
        internal fun StatusDetailActivity.updateFriendship(follow: Boolean, friendShip: FriendShipTask) {
            if (follow) {
                val items = getTimelineAdapter().data.mapIndexed { index, status -> if (status.simpleUser!!.id.toString() == friendShip.itemIdStr) index else null }.filterNotNull()
                if (items.isNotEmpty()) {
                    items.forEach {
                        val status = getTimelineAdapter().data[it]
                        status.simpleUser?.isFollowing = friendShip.followType != 0
                    }
                }
            }
        }

        // Collects the data indices of every item whose own vote, or whose repost's vote, has the
        // task's voteObjectId. On success it either toggles the choice locally or, when the task
        // carries a result object, installs that object. On failure it reverses by voteType. Each
        // item is notified with payload 8 for the PK event and 9 otherwise.
        internal fun StatusDetailActivity.applyVote(resolved: Boolean, success: Boolean, task: VoteTask) {
            val positions = getTimelineAdapter().data.withIndex().filter {
                val status = it.value
                status.voteObject?.id == task.voteObjectId || status.repostStatus?.voteObject?.id == task.voteObjectId
            }.map { it.index }
            if (success) {
                positions.forEach {
                    if (task.resultVoteObj == null) {
                        val status = getTimelineAdapter().getItem(it) as Status
                        val vo = status.resolvedVoteObject
                        // parted 1 is read as already voted, so this clears the selected option,
                        // lowers partInfo by one and lowers that option's count through parseCount
                        // and formatCount, such as 12 to 11.
                        if (vo.parted == 1) { // part in->cancel
                            vo.parted = 0
                            vo.partInfo = vo.partInfo.dec()
                            vo.voteList.find { vi -> vi.selected == 1 }!!.apply {
                                selected = 0
                                partNum = formatCount(parseCount(partNum) - 1L, 1)
                            }
                        } else { // part out-> part in
                            // Joining marks the option at task.selectedPosition and raises both
                            // partInfo and that option's count by one.
                            vo.parted = 1
                            vo.partInfo = vo.partInfo.inc()
                            vo.voteList[task.selectedPosition].selected = 1
                            vo.voteList[task.selectedPosition].partNum = formatCount(
                                    parseCount(vo.voteList[task.selectedPosition].partNum) + 1L,
                                    1)
                        }
                    } else {
                        val status = getTimelineAdapter().getItem(it) as Status
                        // Types 16 and 18 hold the vote on the status itself, and 17 and 19 hold
                        // it on the repost. 18 and 19 pass true to buildVoteObject, while 16 and
                        // 17 pass false. Items of any other type keep their vote but are still
                        // notified.
                        when (status.itemType) {
                            16 -> status.voteObject = task.resultVoteObj!!.apply {
                                buildVoteObject(this@applyVote, false)
                            }
                            17 -> status.repostStatus!!.voteObject = task.resultVoteObj!!.apply {
                                buildVoteObject(this@applyVote, false)
                            }
                            18 -> status.voteObject = task.resultVoteObj!!.apply {
                                buildVoteObject(this@applyVote, true)
                            }
                            19 -> status.repostStatus!!.voteObject = task.resultVoteObj!!.apply {
                                buildVoteObject(this@applyVote, true)
                            }
                        }
                    }
                    // Payload 8 or 9 lets the adapter bind just the vote part of the item.
                    getTimelineAdapter().notifyItemChanged(it + getTimelineAdapter().headerLayoutCount,
                            if (resolved) 8 else 9)
                }
            } else {
                // voteType 1 marks task.selectedPosition and raises partInfo and its count. Any
                // other voteType clears whichever option is selected and lowers both counts.
                positions.forEach {
                    val status = getTimelineAdapter().getItem(it) as Status
                    val vo = status.resolvedVoteObject
                    if (task.voteType == 1) {
                        vo.parted = 1
                        vo.partInfo = vo.partInfo.inc()
                        vo.voteList[task.selectedPosition].selected = 1
                        vo.voteList[task.selectedPosition].partNum = formatCount(
                                parseCount(vo.voteList[task.selectedPosition].partNum) + 1L,
                                1)
                    } else {
                        // withIndex keeps the index of the selected option; the !! throws if no
                        // option is selected.
                        vo.voteList.withIndex().find { vi -> vi.value.selected == 1 }!!.apply {
                            val number = formatCount(parseCount(vo.voteList[index].partNum) - 1L, 1)
                            vo.parted = 0
                            vo.partInfo = vo.partInfo.dec()
                            vo.voteList[index].selected = 0
                            vo.voteList[index].partNum = number
                        }
                    }
                    getTimelineAdapter().notifyItemChanged(it + getTimelineAdapter().headerLayoutCount,
                            if (resolved) 8 else 9)
                }
            }
        }

        /** applyVote with the task first, as the vote observers pass it. */
        internal fun StatusDetailActivity.applyVote(task: VoteTask, resolved: Boolean, success: Boolean) =
                applyVote(resolved, success, task)
    }

    /** The status this screen shows. */
    fun getPassedStatus(): Status = mPassedStatus

    /** The comment permission of the status, once the stand-in's answer came; null until then. */
    fun getCommentAllow(): CommentAllow? = commentAllow

    /** A view of this screen's layout by [id]. */
    fun <T : View> findViewCached(id: Int): T = findViewById(id)

    override fun getLayoutId(): Int = 2131427397

    /**
     * Without an id, the passed status goes to repostStatus; with an id, only the id goes to
     * updateStatusPrivacy. Both calls also get night mode and a theme color read from mBackIcon.
     */
    override suspend fun loadData() {
        if (statusId == 0L) {
            presenter.repostStatus(mPassedStatus, isNightMode(), mBackIcon.attrColor(2130903850), this, this)
        } else {
            presenter.updateStatusPrivacy(statusId, false, true, isNightMode(), mBackIcon.attrColor(2130903850), this, null)
        }
    }

    /**
     * The lambda runs in lifecycleScope, so a retry that is still running is cancelled when the
     * activity is destroyed.
     */
    override fun getRetryAction(): (() -> Unit)? {
        return {
            lifecycleScope.launch {
                showContent()
                loadData()
            }
        }
    }

    /**
     * A missing STATUS_ID reads as 0, and then DETAIL_STATUS must be present or the !! throws.
     * EXPAND_STATUS defaults to true.
     */
    override fun initParams() {
        statusId = intent.getLongExtra("STATUS_ID", 0)
        expandStatus = intent.getBooleanExtra("EXPAND_STATUS", true)
        if (statusId == 0L) {
            mPassedStatus = intent.getParcelableExtra("DETAIL_STATUS")!!
        }
    }

    override fun getStateView(): View? = mLoadingScope

    /**
     * Re-reads every color from theme attributes, so it can run again after a theme switch. The
     * back and more icons get oval pressed backgrounds, and the repost and comment buttons get
     * ripple backgrounds.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        mImmersionTopView.setBackgroundColor(mImmersionTopView.attrColor(2130904543))
        mStatusDetailToolbar.setBackgroundColor(mStatusDetailToolbar.attrColor(2130904543))
        mBackIcon.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                        mBackIcon.attrColor(2130904544),
                        mBackIcon.attrColor(2130904543))
                .build()
        mBackIcon.setTextColor(mBackIcon.attrColor(2130904449))
        mToolbarTitle.setTextColor(mToolbarTitle.attrColor(2130904454))
        mMoreIcon.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                        mMoreIcon.attrColor(2130904544),
                        mMoreIcon.attrColor(2130904543))
                .build()
        mMoreIcon.setTextColor(mMoreIcon.attrColor(2130904449))
        // Called again here because the top view's color has just changed and the status bar takes
        // its color from it.
        restoreStatusBar()
        // Refreshes every data item with payload 19, starting after the headers.
        getTimelineAdapter().notifyItemRangeChanged(getTimelineAdapter().headerLayoutCount, getTimelineAdapter().data.size, 19)
        mStatusBottomView.setBackgroundColor(mStatusBottomView.attrColor(2130903827))
        mDetailStatusTabNav.setBackgroundColor(mDetailStatusTabNav.attrColor(2130903207))
        mDetailStatusTabNav.setTabTextColors(
                mDetailStatusTabNav.attrColor(2130904449),
                mDetailStatusTabNav.attrColor(cn.jzvd.R.attr.colorPrimary))
        mCommentDivider.setBackgroundColor(mCommentDivider.attrColor(2130903827))
        mBottomOperationBar.setBackgroundColor(mBottomOperationBar.attrColor(2130904543))
        mBottomMiddleDivider.setBackgroundColor(mBottomMiddleDivider.attrColor(2130903720))
        val repostClickedColor = mRepostBtn.attrColor(2130904544)
        mRepostBtn.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(mRepostBtn.attrColor(2130904543)))
                .setPressedDrawable(ColorDrawable(repostClickedColor))
                .setRipple(true, repostClickedColor)
                .build()
        mIconRepost.setTextColor(mIconRepost.attrColor(2130904455))
        mRepostText.setTextColor(mRepostText.attrColor(2130904455))
        val commentClickedColor = mCommentBtn.attrColor(2130904544)
        mCommentBtn.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(mCommentBtn.attrColor(2130904543)))
                .setPressedDrawable(ColorDrawable(commentClickedColor))
                .setRipple(true, commentClickedColor)
                .build()
        mIconComment.setTextColor(mIconComment.attrColor(2130904455))
        mCommentText.setTextColor(mCommentText.attrColor(2130904455))
    }

    /**
     * Builds the ImmersionBar settings and applies them all with init(). Dark status bar icons
     * switch automatically at the 0.3 threshold. Navigation bar mode 0 hides the navigation bar
     * and makes it transparent.
     */
    override fun restoreStatusBar() {
        ImmersionBar.with(this).run {
            statusBarView(2131231368)
            this.statusBarColor(mImmersionTopView.attrColorRes(2130904543))
            this.autoDarkModeEnable(true, 0.3f)
            if (GlobalApp.getAppSetting().navigationBarMode == 0) {
                this.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                this.transparentNavigationBar()
            }
            init()
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle, so none of them fires after it is
     * destroyed.
     */
    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get<StatusComment>("PREPARE_CREATE_COMMENT").observe(this, Observer<StatusComment> {
            // Collapses the header with animation when a comment is about to be written.
            mStatusDetailAppBar.setExpanded(false, true)
        })
        // Sticky, so a value posted before registration still arrives; it only reacts when the
        // value names this class.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").observeSticky(this, Observer<String> {
            if (it == "StatusDetailActivity") {
                restoreStatusBar()
            }
        })
        // Collect and cancel-collect each come as a success and error pair, and each error passes
        // the opposite state to revert the item.
        LiveEventBus.get("ON_COLLECT_STATUS_SUCCESS", Long::class.java).observe(this, Observer<Long> { updateStatusFavorite(true, it) })
        LiveEventBus.get("ON_COLLECT_STATUS_ERROR", Long::class.java).observe(this, Observer<Long> { updateStatusFavorite(false, it) })
        LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_SUCCESS").observe(this, Observer<FriendShipTask> { updateFriendship(true, it) })
        LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_ERROR").observe(this, Observer<FriendShipTask> { updateFriendship(false, it) })
        // A block is handled as a friendship change with followType 0, which clears isFollowing on
        // that user's items.
        LiveEventBus.get<ShieldUser>("BLOCK_USER_SUCCESS").observe(this, Observer<ShieldUser> { updateFriendship(true, FriendShipTask(it.userIdStr, "", 0)) })
        LiveEventBus.get("ON_CANCEL_COLLECT_STATUS_SUCCESS", Long::class.java).observe(this, Observer<Long> { updateStatusFavorite(false, it) })
        LiveEventBus.get("ON_CANCEL_COLLECT_STATUS_ERROR", Long::class.java).observe(this, Observer<Long> { updateStatusFavorite(true, it) })
        LiveEventBus.get("ON_LIKE_STATUS_ERROR", Long::class.java).observe(this, Observer<Long> { updateStatusLikeCount(it) })
        LiveEventBus.get("ON_CANCEL_LIKE_STATUS_ERROR", Long::class.java).observe(this, Observer<Long> { updateStatusLikeCount(it) })
        // Copies shareScope onto the item at DEFAULT_INDEX whatever the event's status id is, then
        // notifies it with payload 7.
        LiveEventBus.get("MODIFY_VISIBLE", Status::class.java).observe(this, Observer<Status> {
            val status = getTimelineAdapter().getItem(DEFAULT_INDEX) as Status
            status.shareScope = it.shareScope
            getTimelineAdapter().notifyItemChanged(DEFAULT_INDEX + getTimelineAdapter().headerLayoutCount, 7)
        })
        LiveEventBus.get("OPERATE_VOTE", VoteTask::class.java).observe(this, Observer<VoteTask> {
            // The first argument is false for normal votes and true for the PK events below it.
            applyVote(false, true, it)
        })
        LiveEventBus.get("OPERATE_VOTE_ERROR", VoteTask::class.java).observe(this, Observer<VoteTask> {
            applyVote(false, false, it)
        })
        LiveEventBus.get("OPERATE_PK_VOTE", VoteTask::class.java).observe(this, Observer<VoteTask> {
            applyVote(true, true, it)
        })
        LiveEventBus.get("OPERATE_PK_VOTE_ERROR", VoteTask::class.java).observe(this, Observer<VoteTask> {
            applyVote(true, false, it)
        })
        // Refreshes every data item with payload 13.
        LiveEventBus.get("ON_AVATAR_STYLE_CHANGE", Int::class.java).observe(this, Observer<Int> {
            getTimelineAdapter().notifyItemRangeChanged(getTimelineAdapter().headerLayoutCount, getTimelineAdapter().data.size,
                    13)
        })
    }

    /**
     * Copies readCount and both text fields from the passed status onto the first fetched item, so
     * the list must hold at least one item. more false is the first load; more true is a later
     * page or a reload.
     */
    override fun showStatusList(detailStatuses: List<Status>, more: Boolean, endReached: Boolean) {
        detailStatuses[DEFAULT_INDEX].readCount = mPassedStatus.readCount
        detailStatuses[DEFAULT_INDEX].firstText = mPassedStatus.firstText
        detailStatuses[DEFAULT_INDEX].secondText = mPassedStatus.secondText
        if (!more) {
            getTimelineAdapter().setNewData(detailStatuses)
            showContent()
            mStatusDetailRefresh.isEnabled = true
            initTabs()
            if (!expandStatus) {
                mStatusDetailAppBar.setExpanded(false, false)
            }
            // The permission is fetched on the IO dispatcher. A null result leaves commentAllow
            // null, and the privacy update below waits for the fetch because both run in the same
            // coroutine.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { presenter.fetchCommentAllow(mPassedStatus.id) }?.let { allow ->
                    commentAllow = allow
                    // FragmentStateAdapter tags fragments as "f" plus the item id, so "f1" is the
                    // second tab. A tab not created yet takes it from getCommentAllow when it is.
                    val fragment = supportFragmentManager.findFragmentByTag("f1") as StatusCommentFragment? ?: return@let
                    fragment.commentAllow = allow
                }
                // Uses the id of the first fetched item, not the passed status's id.
                presenter.updateStatusPrivacy(detailStatuses[DEFAULT_INDEX].id, true, false, isNightMode(), mBackIcon.attrColor(2130903850), this@StatusDetailActivity, null)
            }
        } else {
            if (more) {
                if (endReached) {
                    // An empty adapter takes the whole list even when the end is reached.
                    if (getTimelineAdapter().data.isEmpty()) {
                        getTimelineAdapter().setNewData(detailStatuses)
                    } else {
                        // When the end is reached and data already exists, only the first status
                        // replaces the one at the top, and the rest of the list stays.
                        getTimelineAdapter().setData(0, detailStatuses[DEFAULT_INDEX])
                    }
                    if (!expandStatus) {
                        mStatusDetailAppBar.setExpanded(false, false)
                    }
                } else {
                    // Repeats the first-load setup, except that there is no privacy update
                    // afterwards.
                    getTimelineAdapter().setNewData(detailStatuses)
                    if (!expandStatus) {
                        mStatusDetailAppBar.setExpanded(false, false)
                    }
                    showContent()
                    mStatusDetailRefresh.isEnabled = true
                    initTabs()
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) { presenter.fetchCommentAllow(mPassedStatus.id) }?.let { allow ->
                            commentAllow = allow
                            val fragment = supportFragmentManager.findFragmentByTag("f1") as StatusCommentFragment? ?: return@let
                            fragment.commentAllow = allow
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the three titles from resources and attaches a pager adapter that is given the passed
     * status. offscreenPageLimit 1 keeps one page on each side alive.
     */
    fun initTabs() {
        val navs = listOf(
                getResString(2131755784),
                getResString(2131755181),
                getResString(2131756031)
        )
        navs.forEach { mDetailStatusTabNav.newTab().setText(it) }

        mContentViewPager2.adapter = StatusDetailPagerAdapter(this, navs, mPassedStatus)
        mContentViewPager2.offscreenPageLimit = 1
        // reduce drag sensitivity of ViewPager2
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(mContentViewPager2) as RecyclerView
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val slop = touchSlopField.get(recyclerView) as Int
        touchSlopField.set(recyclerView, slop * 4)

        // 将TabLayout和ViewPager2进行关联
        TabLayoutMediator(mDetailStatusTabNav, mContentViewPager2, TabTitleConfigurator(navs)).attach()
        // 监听选中
        mDetailStatusTabNav.addOnTabSelectedListener(StatusDetailTabSelectListener(this))

        // Posted so that the runnable runs after the tab layout has been laid out.
        mDetailStatusTabNav.post(DetailTabMarginRunnable(this))
        // Starts on the second tab, index 1.
        mDetailStatusTabNav.getTabAt(1)?.select()
    }

    /**
     * Returns the first data index with that id, or -1 when none matches; the header offset is not
     * included.
     */
    fun findStatusPosition(statusId: Long): Int {
        return getTimelineAdapter().data.map { it.id }.indexOf(statusId)
    }

    override fun initData() {
        super.initData()
        mBackIcon.setOnClickListener {
            finish()
        }
        // The more icon and the repost button share MenuClickListener and differ only in the
        // number passed.
        mMoreIcon.setOnClickListener {
            MenuClickListener(1, this).onClick(it)
        }
        mRepostBtn.setOnClickListener {
            MenuClickListener(2, this).onClick(it)
        }
        mCommentBtn.setOnClickListener {
            // Type 0 with no comment starts a new comment on the status itself.
            prepareComment(0, null)
        }
    }

    /**
     * type 0 opens the comment editor with a draft, and type 1 resends the given comment through
     * PostCommentService. Both go through the level check and then the comment permission.
     */
    fun prepareComment(type: Int, comment: StatusComment?) {
        // A status whose level is in this list only gets a toast and never reaches the permission
        // check.
        val commentLevels = arrayOf(16, 14360, 14362, 30744)
        if (mPassedStatus.level in commentLevels) {
            ToastUtils.show(2131755618)
            return
        }
        // While the permission has not arrived, this call does nothing.
        commentAllow?.let {
            if (it.allowComment) {
                when (type) {
                    0 -> {// create comment
                        val intent = Intent(this, PostCommentActivity::class.java)
                        // Throws if there is no current account or it has no user.
                        val currentUser = GlobalApp.getCurrentAccount()!!.user!!.buildSimpleUser()
                        // The draft targets comment id 0 when replying to the status itself, and
                        // carries a reduced copy of the status.
                        intent.putExtra("DRAFT_COMMENT", StatusComment(
                                type = 1L,
                                statusId = mPassedStatus.id,
                                targetCommentId = comment?.id ?: 0L,
                                simpleUser = currentUser,
                                simpleStatus = SimpleStatus(
                                        mPassedStatus.id,
                                        mPassedStatus.simpleUser,
                                        mPassedStatus.urlStructList,
                                        mPassedStatus.content,
                                        mLevel = mPassedStatus.level),
                                createdAt = nowString(),
                                replyComment = comment
                        ))
                        intent.putExtra("COMMENT_ALLOW", it)
                        startActivity(intent)
                    }
                    1 -> {// resend comment
                        // A resend needs a comment and a draft from the presenter. The service
                        // receives a network task keyed by the draft's objectBoxId.
                        comment?.let { _ ->
                            presenter.createDraftFromComment(comment)?.let { draft ->
                                val service = Intent(this@StatusDetailActivity, PostCommentService::class.java)
                                startService(service.apply {
                                    putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(draft.objectBoxId.toString(),
                                            NetWorkCategory.RESEND_POST_COMMENT, null))
                                })
                            }
                        }
                    }
                }
            } else {
                // Privilege 3 asks for confirmation first. Confirming sets allowComment, so the
                // second prepareComment takes the allowed branch and opens the comment screen.
                if (it.commentPrivilege == 3) {
                    com.lxj.xpopup.XPopup.Builder(this)
                            .asCenterConfirm("",
                                    getResString(2131755907),
                                    getResString(2131755126),
                                    getResString(2131755342),
                                    { it.allowComment = true; prepareComment(type, comment) },
                                    {}).show()
                } else if (it.commentPrivilege == 5) {
                    // Privilege 5 and every other refused privilege show errorTxt, or the default
                    // string when it is empty.
                    if (it.errorTxt.isNotEmpty()) {
                        ToastUtils.show(it.errorTxt)
                    } else {
                        ToastUtils.show(2131755139)
                    }
                } else {
                    if (it.errorTxt.isNotEmpty()) {
                        ToastUtils.show(it.errorTxt)
                    } else {
                        ToastUtils.show(2131755139)
                    }
                }
            }
        }
    }

    /**
     * Reads only the first entry, so the map is expected to hold a single tab. An empty map throws
     * NoSuchElementException, and a key outside 0 to 2 throws IndexOutOfBoundsException.
     */
    fun updateLoadMoreState(loadMoreMap: Map<Int, Boolean>) {
        val tabPosition = loadMoreMap.keys.first()
        val loadingMore = loadMoreMap.values.first()
        loadMoreFlags[tabPosition] = loadingMore
    }

    /**
     * Pages are found by the pager's tags f0 to f2; pages not created yet are skipped, and each
     * page found must implement ContentLoader or the cast throws.
     */
    fun setFragmentsRefreshing(refreshing: Boolean) {
        arrayOf(0, 1, 2).forEach {
            val fragment = supportFragmentManager.findFragmentByTag("f$it")
            if (fragment != null) {
                val contentLoader = fragment as ContentLoader
                contentLoader.setLoading(refreshing)
            }
        }
    }

    /**
     * Takes one entry in the same way as updateLoadMoreState. For example, {1: false} while tab 1
     * is shown during a refresh shows the content, stops the spinner and tells every page it is no
     * longer loading. Any tab that finishes stops the refresh.
     */
    fun updateTabLoading(tabLoadingMap: Map<Int, Boolean>) {
        val tabPosition = tabLoadingMap.keys.first()
        val loadingState = tabLoadingMap.values.first()
        tabLoadingFlags[tabPosition] = loadingState
        if (mContentViewPager2.currentItem == tabPosition && !loadingState) {
            showContent()
        }
        if (!loadingState && mStatusDetailRefresh.isRefreshing) {
            mStatusDetailRefresh.isRefreshing = false
            setFragmentsRefreshing(false)
        }
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and negative as it collapses. At 0,
     * every page except the current one is told the bar expanded.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset >= 0) {
            val targetPositions = arrayOf(0, 1, 2).filter { it != mContentViewPager2.currentItem }
            targetPositions.forEach {
                supportFragmentManager.findFragmentByTag("f$it")?.let { fragment ->
                    (fragment as ContentLoader).onAppBarExpanded()
                }
            }
        }
        // Left alone during a refresh so the spinner is not cut off. Otherwise it is enabled only
        // when the bar is expanded and no tab is loading more; an offset of -120 disables it.
        if (!mStatusDetailRefresh.isRefreshing) {
            mStatusDetailRefresh.isEnabled = verticalOffset >= 0 && !loadMoreFlags.any { it }
        }
    }

    override fun getTimelineAdapter(): TimeLineAdapter = mStatusAdapter

    override val presenter: StatusDetailModel get() = mPresenter

    override fun getLayoutView(): View? = null

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so offset callbacks come only while the screen is in front.
        mStatusDetailAppBar.removeOnOffsetChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        mStatusDetailAppBar.addOnOffsetChangedListener(this)
    }

    override fun initViews() {
        super.initViews()
        // Attached before anything else here uses the presenter.
        presenter.attachView(this)
        restoreStatusBar()
        configBackgroundImage(mStatusDetailLayout)
        mStatusDetailRefresh.run {
            // Disabled until showStatusList enables it, so a pull cannot start before the first
            // data arrives.
            isEnabled = false
            setProgressViewOffset(false, 0, GlobalApp.counter)
            // Puts every page into its loading state and reloads; updateTabLoading turns the
            // spinner and the pages off again.
            setOnRefreshListener {
                setFragmentsRefreshing(true)
                lifecycleScope.launch {
                    loadData()
                }
            }
        }
        mStatusDetailRv.run {
            (this.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            this.layoutManager = LinearLayoutManager(this@StatusDetailActivity)
            this.adapter = getTimelineAdapter()
            // Hands the list's touch events to StatusDetailScrollListener, which is built with
            // this activity.
            setOnDispatchTouchEventListener(StatusDetailScrollListener(this@StatusDetailActivity))
        }
    }

    override fun onStatusItemClick(position: Int, item: Status) {

    }

    override fun onStatusChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

    }

}
