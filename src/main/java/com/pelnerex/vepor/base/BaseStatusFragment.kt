package com.pelnerex.vepor.base

import app.mvp.base.ShieldCancelAction
import app.mvp.base.ShieldCollapseAction
import com.pelnerex.vepor.R
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import app.mvp.base.StatusVisibilityListener
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.constant.VisibilityOptions
import app.status.repository.StatusRepository
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.share2.ShareType
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.statusext.prepareForDisplay
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.ShieldUser
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.VoteItem
import com.pelnerex.vepor.mvp.bean.VoteObject
import io.objectbox.relation.ToOne
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.widget.ShareBottomPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BasePopupView
import com.pelnerex.vepor.ext.openUrl
import com.hjq.toast.ToastUtils
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.PopupInfo
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.util.ViewUtils

abstract class BaseStatusFragment<T> : BaseFragment(), TopicLinkListener,
    MentionLinkListener {

    companion object {
        /** Static forms of the event handlers, for the observer classes that run them. */
        internal fun applyFriendshipChange(fragment: BaseStatusFragment<*>, success: Boolean, task: FriendShipTask) =
            fragment.applyFriendshipChange(success, task)

        internal fun applyVoteChange(fragment: BaseStatusFragment<*>, task: VoteTask, canVote: Boolean, isPK: Boolean) =
            fragment.applyVoteChange(task, canVote, isPK)
    }

    private val mStatusDataSource by lazy {
        get<StatusRepository>()
    }

    var transfereeRequested = false

    var activeResource: TransferConfig? = null

    /**
     * The parameter block runs only when mTransferee is first resolved, so transfereeRequested
     * records whether it was ever created. onDestroy reads that flag instead of touching
     * mTransferee, which would create it just to call destroy() on it.
     */
    val mTransferee: Transferee by inject {
        transfereeRequested = true
        parametersOf(requireContext())
    }

    @get:JvmName("transfereeValue")
    val transferee: Transferee get() = mTransferee

    fun getTransferee() = mTransferee

    var transferConfig by this::activeResource

    /** The image viewer's config and the viewer itself, under the names some lists use. */
    var mViewerTransformer by this::activeResource

    @get:JvmName("imageViewerValue")
    val imageViewer: Transferee get() = mTransferee

    fun getImageViewer() = mTransferee

    /**
     * Statuses removed from the list while their delete task runs, with their former positions.
     */
    val pendingDeletes = mutableMapOf<Status, Int>()

    override fun initView() {
        // measuredHeight is only known after layout, so the header height is stored from
        // doOnLayout rather than read here.
        getHeaderView()?.doOnLayout {
            GlobalApp.headerHeight = it.measuredHeight
        }
        setupRecyclerView()
        getRecyclerView().addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // release the playing video once the item holding it leaves the list
                val current = Jzvd.CURRENT_JZVD ?: return
                // Identity walk up the view tree from the current player. It ends at the root with
                // null, so a player outside the detached item leaves parent null and is kept.
                var parent = current.parent
                while (parent != null && parent !== view) {
                    parent = parent.parent
                }
                // A player whose screen is 3 is left running even when its item detaches.
                if (parent === view && current.screen != 3) {
                    Jzvd.releaseAllVideos()
                }
            }
        })
    }

    override fun initListener() {
        // Child views whose clicks reach onItemChildClick; subclasses append more through
        // getExtraMenuIds().
        val ids = mutableListOf(
            2131231232, 2131231614, 2131231698, 2131231265, 2131231891, 2131231615,
            2131231595, 2131231513, 2131231338, 2131231174, 2131231173, 2131231269, 2131231395, 2131231629,
            2131231589, 2131231189, 2131231517, 2131231519, 2131231603, 2131231251, 2131231600, 2131231248,
            2131231222, 2131231134
        )
        ids.addAll(getExtraMenuIds())
        ids += R.id.iv_avatar // the cards draw the author's avatar (registered above as mUserAvatar) in iv_avatar
        // the PK vote card's two sides (registered above as mStartVoteBtn and mEndVoteBtn)
        ids += listOf(R.id.progress_bar_text_0, R.id.progress_bar_text_1)
        ids += R.id.msgPic // a single-picture card draws its picture (registered above as mSingleImage) in msgPic
        getAdapter().addChildClickViewIds(*ids.toIntArray())
        // This id is also in the click list, so a tap goes to onItemChildClick and a long press
        // toggles the like below.
        getAdapter().addChildLongClickViewIds(2131231395)
        getAdapter().setOnItemClickListener { _, _, position ->
            onItemClick(position, getAdapter().data[position])
        }
        // a long press reaches onItemLongClick, which the lists override (the draft list's action menu)
        getAdapter().setOnItemLongClickListener { _, _, position ->
            onItemLongClick(position, getAdapter().data[position])
            true
        }
        getAdapter().setOnItemChildClickListener { adapter, view, position ->
            @Suppress("UNCHECKED_CAST")
            onItemChildClick(adapter as BaseQuickAdapter<T, BaseViewHolder>, view, position)
        }
        // A long press on view 2131231395 toggles the like optimistically: the count changes, a
        // network task is queued, then the liked flag flips. If the task fails,
        // ON_LIKE_STATUS_ERROR or ON_CANCEL_LIKE_STATUS_ERROR calls toggleLikeCount, which flips
        // both back.
        getAdapter().setOnItemChildLongClickListener { adapter, view, position ->
            @Suppress("UNCHECKED_CAST")
            val status = toStatus(adapter.data[position] as T)
            if (status != null && view.id == 2131231395) {
                if (status.getSendState() == 0L) {
                    if (!status.isLiked()) {
                        status.setLikedCount(status.getLikedCount() + 1L)
                    } else if (status.getLikedCount() > 0L) {
                        status.setLikedCount(status.getLikedCount() - 1L)
                    }
                    val context = requireContext()
                    val intent = Intent(requireContext(), NetWorkService::class.java)
                    // The category is chosen while isLiked() still holds the old state, so an
                    // unliked status sends LIKE_STATUS. setLiked must stay after this call.
                    intent.putExtra(
                        "ON_ADD_NETWORK_TASK",
                        NetWorkTask(
                            status.getId().toString(),
                            if (!status.isLiked()) NetWorkCategory.LIKE_STATUS else NetWorkCategory.CANCEL_LIKE_STATUS,
                            status
                        )
                    )
                    context.startService(intent)
                    status.setLikedCountStr(ViewUtils.formatCount(status.getLikedCount(), 1))
                    status.setLiked(!status.isLiked())
                    // Adapter positions count the header and data indices do not, so one is added
                    // when a header exists. Payload 6 asks for a partial rebind of that item.
                    getAdapter().notifyItemChanged(
                        position + (if (getAdapter().hasHeaderLayout()) 1 else 0), 6
                    )
                } else {
                    // Only statuses with send state 0 can be liked; any other state goes to ToastUtils.show
                    // instead.
                    ToastUtils.show(2131756003)
                }
            }
            // Every long press on a registered id is reported as consumed, even when nothing
            // changed.
            true
        }
    }

    /**
     * Converts an adapter item into a [Status].
     */
    fun toStatus(item: T): Status? {
        // Every adapter item must be one of these three types, and anything else throws. A Draft's
        // content must hold a Status or the cast throws. Null can come only from
        // SearchCompositeResult.getStatus().
        return when (item) {
            is Status -> item
            is SearchCompositeResult -> item.getStatus()
            is Draft -> item.getContent().getData() as Status
            else -> throw Exception()
        }
    }

    /**
     * Returns a data index, not an adapter position, or -1 (RecyclerView.NO_POSITION) when no item
     * has this id. With duplicate ids the first wins, and items without a status map to null and
     * never match.
     */
    fun findPositionById(id: Long): Int {
        val positionMap = getAdapter().data.map { status ->
            toStatus(status)?.getId()
        }
        return positionMap.indexOf(id)
    }

    fun openStatusDetail(item: Status) {
        /** Categories 24 and 25 open a copy that carries the alternative category */
        val target: Status = when (item.getCategory()) {
            24, 25 -> item.copy(category = item.getAlternativeCategory())
            else -> item
        }
        // Nothing opens when the status has no simple user.
        target.getSimpleUser().also {
            if (it != null) {
                requireContext().run {
                    Intent(this, StatusDetailActivity::class.java).apply {
                        putExtra("DETAIL_STATUS", target)
                        putExtra("EXPAND_STATUS", true)
                        startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * Send state 0 shows a menu, 2 goes to ToastUtils.show and 3 to onStatusRetry; any other state does
     * nothing.
     */
    fun showItemMenu(position: Int, item: T) = showStatusMenu(position, item)

    /**
     * The menu's "change publish time": a date, then a time, picked from the status's own; the
     * chosen moment becomes its creation time in the list.
     */
    fun showTimelinePicker(status: Status) {
        val context = requireContext()
        val calendar = java.util.Calendar.getInstance()
        runCatching { calendar.timeInMillis = ViewUtils.toTimestamp(status.createdAt) }
        android.app.DatePickerDialog(context, { _, year, month, day ->
            calendar.set(year, month, day)
            android.app.TimePickerDialog(context, { _, hour, minute ->
                calendar.set(java.util.Calendar.HOUR_OF_DAY, hour)
                calendar.set(java.util.Calendar.MINUTE, minute)
                status.createdAt = ViewUtils.apiTimeString(calendar.time)
                getAdapter().notifyDataSetChanged()
            }, calendar.get(java.util.Calendar.HOUR_OF_DAY), calendar.get(java.util.Calendar.MINUTE), true).show()
        }, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    fun showStatusMenu(position: Int, item: T) {
        val status = toStatus(item) ?: return
        when (status.getSendState()) {
            0L -> {
                // getSimpleUser()!! throws for a sent status without a user.
                if (status.getSimpleUser()!!.getId() == GlobalApp.getAccountUserId()) {
                    // Labels and texts must stay in the order the indices below expect: 0 share, 1
                    // delete, 2 visibility. The search style offers only share.
                    XPopup.Builder(requireContext()).asDownList(
                        if (getDisplayStyle() == DisplayStyle.SEARCH_STYLE) arrayOf(2131755500)
                        else arrayOf(2131755500, 2131755512, 2131755421),
                        if (getDisplayStyle() == DisplayStyle.SEARCH_STYLE) mutableListOf(ViewUtils.getString(2131755836))
                        else mutableListOf(ViewUtils.getString(2131755836), ViewUtils.getString(2131755242), ViewUtils.getString(2131755230))
                    ) { index, _ ->
                        when (index) {
                            0 -> showShareDialog(status)
                            1 -> confirmDeleteStatus(position, status)
                            2 -> showVisibilityDialog(status)
                        }
                    }.show()
                } else {
                    // The six-entry sheet for other users' statuses goes to StatusMenuListener by index.
                    XPopup.Builder(requireContext()).asDownList(
                        arrayOf(
                            2131755500, 2131755522, 2131755419, 2131755403, 2131755506,
                            if (status.getSimpleUser()!!.isFollowing()) 2131755513 else 2131755439
                        ),
                        mutableListOf(
                            ViewUtils.getString(2131755836), ViewUtils.getString(2131755194), ViewUtils.getString(2131755211),
                            ViewUtils.getString(2131755105), ViewUtils.getString(2131755850),
                            ViewUtils.getString(if (status.getSimpleUser()!!.isFollowing()) 2131755959 else 2131755345)
                        )
                    ) { index, text ->
                        StatusMenuListener(1, position, status, this).onSelect(index, text)
                    }.show()
                }
            }
            2L -> ToastUtils.show(2131755875)
            3L -> onStatusRetry(position, status)
        }
    }

    /**
     * The current share scope is never offered, so any pick changes it. ShareScopeSelectListener
     * receives the pick.
     */
    fun showVisibilityDialog(status: Status) {
        // every visibility option except the current one: [icon, text]
        val icons = VisibilityOptions.options
            .filter { it.key != status.getShareScope() }
            .values.map { it[0] }
            .toTypedArray()
        // Filtering the same map the same way keeps text i paired with icon i.
        val texts = VisibilityOptions.options
            .filter { it.key != status.getShareScope() }
            .values.map { it[1] }
            .map { ViewUtils.getString(it) }
            .toMutableList()
        XPopup.Builder(requireContext()).asDownList(
            icons, texts, selectListener = StatusVisibilityListener(this, status)
        ).show()
    }

    /**
     * markPaused and onPause both call goOnPlayOnPause, so either path reaches the player.
     */
    override fun markPaused() {
        resumed = false
        Jzvd.goOnPlayOnPause()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onEmailClick(view: View, url: String) {}

    /**
     * Occurs when a topic is clicked.
     */
    override fun onTopicClick(view: View, topic: String) {
        requireContext().run {
            Intent(this, SearchResultActivity::class.java).apply {
                putExtra("SEARCH_KEYWORD", topic)
                putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
                startActivity(this)
            }
        }
    }

    override fun onDestroy() {
        // This is checked first so that an mTransferee that was never used is not built here.
        if (this.transfereeRequested) {
            mTransferee.destroy()
        }
        if (activeResource != null) activeResource = null

        with(Jzvd.CURRENT_JZVD) {
            // A player whose screen is 3 survives this fragment's destruction; any other current
            // player is released.
            if (this != null && screen != 3) {
                Jzvd.releaseAllVideos()
            }
        }
        // super.onDestroy() runs last, after the transferee, activeResource and player are
        // handled.
        super.onDestroy()
    }

    override fun handlesBackPress() = Jzvd.backPress()

    /**
     * Does nothing when the id is not in the list.
     */
    open fun setStatusFlag(favorited: Boolean, id: Long) {
        val position = findPositionById(id)
        if (position != -1) {
            val status = toStatus(getAdapter().getItem(position))
            if (status != null) {
                status.setFavorited(favorited)
                getAdapter().notifyItemChanged(
                    position + (if (getAdapter().hasHeaderLayout()) 1 else 0), 1
                )
            }
        }
    }

    /**
     * Undoes the optimistic like from a long press by applying the same change again. Example: a
     * liked status with 5 becomes unliked with 4 on long press, and this call restores liked with
     * 5.
     */
    open fun toggleLikeCount(id: Long) {
        findPositionById(id).also {
            if (it == RecyclerView.NO_POSITION) return
            val status = toStatus(getAdapter().getItem(it))
            if (status == null) return
            if (status.isLiked()) {
                if (status.getLikedCount() > 0L) {
                    status.setLikedCount(status.getLikedCount() - 1L)
                }
            } else {
                status.setLikedCount(status.getLikedCount() + 1L)
            }
            status.setLikedCountStr(ViewUtils.formatCount(status.getLikedCount(), 1))
            status.setLiked(!status.isLiked())
            getAdapter().notifyItemChanged(it + (if (getAdapter().hasHeaderLayout()) 1 else 0), 6)
        }
    }

    /**
     * Extra child view ids that receive click events.
     */
    open fun getExtraMenuIds(): List<Int> = mutableListOf()

    /**
     * Refreshes all items of the list.
     */
    open fun refreshAllItems() {
        // The range starts after the header, covers every data item and carries payload 12.
        getAdapter().notifyItemRangeChanged(
            if (getAdapter().hasHeaderLayout()) 1 else 0, getAdapter().data.size,
            12
        )
    }

    fun showShareDialog(status: Status) {
        val popupInfo = PopupInfo()
        popupInfo.enableDrag = true
        popupInfo.isDismissOnTouchOutside = true
        popupInfo.hasShadowBg = false
        popupInfo.isDarkTheme = GlobalApp.getAppSetting().nightThemeList[0] != 0
        val popupView: BasePopupView = ShareBottomPopup(requireContext(), ShareType.STATUS, status)
        popupView.popupInfo = popupInfo
        popupView.show()
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // Every observer is bound to this fragment's lifecycle; the collect events carry the
        // status id as NetWorkService posts it.
        LiveEventBus.get<Long>("ON_COLLECT_STATUS_SUCCESS")
            .observe(this, Observer {
                setStatusFlag(true, it.toLong())
            })

        // Error events reverse the optimistic flag: a failed collect clears favorited, and a
        // failed cancel sets it again.
        LiveEventBus.get<Long>("ON_COLLECT_STATUS_ERROR")
            .observe(this, Observer {
                setStatusFlag(false, it.toLong())
            })

        LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_SUCCESS")
            .observe(this, Observer<FriendShipTask> {
                applyFriendshipChange(true, it)
            })

        LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_ERROR")
            .observe(this, Observer<FriendShipTask> {
                applyFriendshipChange(false, it)
            })

        LiveEventBus.get<Long>("DELETE_STATUS_ERROR")
            .observe(this, Observer<Long> {
                // The remembered deletion whose status id matches the event's is put back at its
                // stored position.
                pendingDeletes.keys.firstOrNull { status -> status.getId() == it }?.let { status ->
                    pendingDeletes.remove(status)?.let { position ->
                        @Suppress("UNCHECKED_CAST")
                        getAdapter().addData(minOf(position, getAdapter().data.size), status as T)
                    }
                }
            })

        LiveEventBus.get<ShieldUser>("BLOCK_USER_SUCCESS")
            .observe(this, Observer<ShieldUser> {
                // A block reuses the friendship path with follow type 0, which marks that user as
                // not followed in a timeline.
                applyFriendshipChange(true, FriendShipTask(it.getUserIdStr(), "", 0))
            })

        LiveEventBus.get<Long>("ON_CANCEL_COLLECT_STATUS_SUCCESS")
            .observe(this, Observer<Long> {
                setStatusFlag(false, it.toLong())
            })

        LiveEventBus.get<Long>("ON_CANCEL_COLLECT_STATUS_ERROR")
            .observe(this, Observer<Long> {
                setStatusFlag(true, it.toLong())
            })

        LiveEventBus.get<Long>("ON_LIKE_STATUS_ERROR")
            .observe(this, Observer<Long> {
                toggleLikeCount(it.toLong())
            })

        LiveEventBus.get<Long>("ON_CANCEL_LIKE_STATUS_ERROR")
            .observe(this, Observer<Long> {
                toggleLikeCount(it.toLong())
            })

        LiveEventBus.get<Status>("MODIFY_VISIBLE").observe(this, Observer<Status> {
            findPositionById(it.getId()).let { position ->
                if (position == RecyclerView.NO_POSITION) return@Observer
                /** Update local item */
                toStatus(getAdapter().getItem(position))?.setShareScope(it.getShareScope())
                getAdapter().notifyItemChanged(
                    position + (if (getAdapter().hasHeaderLayout()) 1 else 0),
                    7
                )
            }
        })

        LiveEventBus.get<User>("UPDATE_PROFILE_REMARK_SUCCESS")
            .observe(this, Observer<User> {
                when {
                    // Any style except the one with ordinal 4 updates only the edited user's
                    // items, one by one. That style rewrites every item regardless of user and
                    // refreshes the whole range.
                    getDisplayStyle().ordinal != 4 -> {
                        getAdapter().data.forEachIndexed { index, item ->
                            val status = toStatus(item) ?: return@forEachIndexed
                            val user = status.getSimpleUser() ?: return@forEachIndexed
                            if (user.getId() != it.getId()) return@forEachIndexed
                            if (it.getRemark().isBlank()) {
                                // blank remark: use the screen name instead
                                status.setFirstText(it.getScreenName())
                                status.setSecondText("")
                            } else {
                                // Otherwise the remark leads and the screen name follows as
                                // "@name".
                                status.setFirstText(it.getRemark())
                                status.setSecondText(
                                    "@${
                                        it.getScreenName()
                                    }"
                                )
                            }
                            getAdapter()
                                .notifyItemChanged(
                                    index +
                                        if (getAdapter().hasHeaderLayout()) 1 else 0,
                                    17
                                )
                        }
                    }
                    else -> {
                        // every status of this list is updated
                        (getAdapter().data).forEach { item ->
                            val status = toStatus(item)
                            if (status == null) {
                                return@forEach
                            } else if (it.getRemark().isBlank()) {
                                // blank remark: use the screen name instead
                                status.setFirstText(it.getScreenName())
                                status.setSecondText("")
                            } else {
                                status.setFirstText(it.getRemark())
                                status.setSecondText(
                                    "@${
                                        it.getScreenName()
                                    }"
                                )
                            }
                        }
                        getAdapter().notifyItemRangeChanged(
                            0, getAdapter().data.size,
                            17
                        )
                    }
                }
            })

        // The success events apply the vote and the _ERROR events call the same method with
        // canVote false to undo it. PK events rebind with payload 8, the others with 9.
        LiveEventBus.get<VoteTask>("OPERATE_VOTE").observe(this, Observer<VoteTask> {
            applyVoteChange(it, true, false)
        })

        LiveEventBus.get<VoteTask>("OPERATE_VOTE_ERROR")
            .observe(this, Observer<VoteTask> {
                applyVoteChange(it, false, false)
            })

        LiveEventBus.get<VoteTask>("OPERATE_PK_VOTE").observe(this, Observer<VoteTask> {
            applyVoteChange(it, true, true)
        })

        LiveEventBus.get<VoteTask>("OPERATE_PK_VOTE_ERROR")
            .observe(this, Observer<VoteTask> {
                applyVoteChange(it, false, true)
            })

        LiveEventBus.get<Int>("ON_STATUS_TEXT_SIZE_CHANGE")
            .observe(this, Observer<Int> {
                // These settings events carry the payload itself, so every item is rebound with
                // the received value.
                getAdapter().notifyItemRangeChanged(
                    if (getAdapter().hasHeaderLayout()) 1 else 0,
                    getAdapter().data.size, it
                )
            })

        LiveEventBus.get<Int>("ON_STATUS_BACKGROUND_LAYOUT_CHANGE")
            .observe(this, Observer<Int> {
                getAdapter().notifyItemRangeChanged(
                    if (this.getAdapter().hasHeaderLayout())
                        1 else 0,
                    getAdapter().data.size, it
                )
            })

        LiveEventBus.get<Int>("onSettingChange")
            .observe(this, Observer {
                getAdapter().notifyItemRangeChanged(
                    if (getAdapter().hasHeaderLayout()) 1 else 0,
                    getAdapter().data.size, it
                )
            })

        LiveEventBus.get<Int>("ON_AVATAR_STYLE_CHANGE")
            .observe(this, Observer<Int> {
                getAdapter().notifyItemRangeChanged(
                    if (getAdapter().hasHeaderLayout()) 1 else 0,
                    getAdapter().data.size, it
                )
            })

        LiveEventBus.get<Int>("ON_STATUS_PIC_PREVIEW_CHANGE")
            .observe(this, Observer<Int> {
                getAdapter().notifyItemRangeChanged(
                    if (getAdapter().hasHeaderLayout()) 1 else 0,
                    getAdapter().data.size, it
                )
            })
    }

    /**
     * Timeline adapters update the follow state of every status by that user;
     * search adapters are handled by [onFriendshipChanged].
     */
    private fun applyFriendshipChange(boolean: Boolean, task: FriendShipTask) {
        // Timeline adapters react only to success, and a failure leaves them unchanged. A
        // followType other than 0 means following.
        when (getAdapter()) {
            is TimeLineAdapter -> {
                if (boolean) {
                    /**
                     * Positions of all items posted by the user of the task
                     */
                    val concernId = getAdapter().data
                        .mapIndexed { index: Int, item: T ->
                            val status = toStatus(item)
                            // getSimpleUser()!! throws for a status without a user.
                            if (status != null && status.getSimpleUser()!!.getId().toString() == task.itemIdStr) index else null
                        }
                        .filterNotNull()
                    concernId.let {
                        it.forEach {
                            toStatus(getAdapter().data[it])?.getSimpleUser()
                                ?.setFollowing(task.followType != 0)
                        }
                    }
                }
            }
            is SearchBaseAdapter -> {
                // Search adapters receive both success and failure.
                onFriendshipChanged(boolean, task)
            }
        }
    }

    /**
     * Updates the vote display of every status holding the voted object.
     */
    private fun applyVoteChange(task: VoteTask, canVote: Boolean, isPK: Boolean) {
        // A status matches through its own vote object or, failing that, its reposted one.
        // when(true) takes the first true branch, so each index is added once.
        val statusList = getAdapter().data.map { toStatus(it) }

        /** positions whose status or reposted status holds the voted object */
        val listOfIndices = mutableListOf<Int>()
        statusList.forEachIndexed { index, status ->
            when (true) {
                (status?.getVoteObject()?.getId() == task.getVoteObjectId()) -> {
                    listOfIndices.add(index)
                }
                // vote inside the reposted status
                (status?.getRepostStatus()?.getVoteObject()?.getId() == task.getVoteObjectId()) -> {
                    listOfIndices.add(index)
                }
                else -> {}
            }
        }

        listOfIndices.let {
            if (canVote) {
                // With no result object the vote is toggled locally. A status already voted on
                // loses its selected option and one from partNum and voteProgress. Otherwise the
                // option at getSelectedPosition() gains one.
                it.forEach { index ->
                    if (task.getResultVoteObj() == null) {
                        val currentItem = toStatus(getAdapter().getItem(index)) ?: return@forEach
                        val voteObjectOfIndex = currentItem.resolvedVoteObject
                        if (voteObjectOfIndex.getParted() == 1) {
                            /**
                             * Decrease vote count for variables on the first level
                             */
                            voteObjectOfIndex.apply {
                                parted = 0
                                voteProgress--
                            }
                            /**
                             * Fetch [VoteItem] corresponding to selected = 1
                             * Minus that [VoteItem]'s partNum by 1
                             */
                            voteObjectOfIndex.getVoteList().find {
                                // The !! throws if parted is 1 but no option has selected 1.
                                it.getSelected() == 1
                            }!!.apply {
                                selected = 0
                                partNum = ViewUtils.formatCount(ViewUtils.parseCount(partNum) - 1L, 1)
                            }
                        } else {
                            /**
                             * Add vote count for variables on the first level
                             */
                            voteObjectOfIndex.apply {
                                parted = 1
                                voteProgress++
                            }
                            /**
                             * Update [VoteItem] at task.selectedPosition to be selected = 1
                             * Plus that [VoteItem]'s partNum by 1
                             */
                            voteObjectOfIndex.getVoteList()[task.getSelectedPosition()]
                                .apply {
                                    selected = 1
                                    partNum = ViewUtils.formatCount(ViewUtils.parseCount(partNum) + 1L, 1)
                                }
                        }
                    } else {
                        /**
                         * The vote object returned with the task replaces the local one
                         */
                        val currentItem = toStatus(getAdapter().getItem(index)) ?: return@forEach
                        // Categories 16 and 18 keep the vote on the status and 17 and 19 on the
                        // reposted status; 18 and 19 prepare it with true. Any other category
                        // keeps its vote object but is still rebound.
                        when (currentItem.getCategory()) {
                            16 -> {
                                val resultVoteObject = task.getResultVoteObj()!!
                                resultVoteObject.prepareForDisplay(requireContext(), false)
                                currentItem.setVoteObject(resultVoteObject)
                            }
                            /** the vote belongs to the reposted status */
                            17 -> {
                                val repostStatus = currentItem.getRepostStatus()!!
                                val resultVoteObject = task.getResultVoteObj()!!
                                resultVoteObject.prepareForDisplay(requireContext(), false)
                                repostStatus.setVoteObject(resultVoteObject)
                            }
                            18 -> {
                                val resultVoteObject = task.getResultVoteObj()!!
                                resultVoteObject.prepareForDisplay(requireContext(), true)
                                currentItem.setVoteObject(resultVoteObject)
                            }
                            /** the vote belongs to the reposted status */
                            19 -> {
                                val repostStatus = currentItem.getRepostStatus()!!
                                val resultVoteObject = task.getResultVoteObj()!!
                                resultVoteObject.prepareForDisplay(requireContext(), true)
                                repostStatus.setVoteObject(resultVoteObject)
                            }
                        }
                    }
                    getAdapter().notifyItemChanged(
                        /** a header shifts the position by 1 */
                        index + (if (getAdapter().hasHeaderLayout()) 1 else 0),
                        if (isPK) 8 else 9
                    )
                }
            } else {
                // The error path reverses the local change. Action 1 reselects the chosen option,
                // and any other action clears the selected option and lowers the counts.
                it.forEach { index ->
                    val voteObjectOfIndex =
                        (toStatus(getAdapter().getItem(index)) ?: return@forEach).resolvedVoteObject
                    if (task.getAction() != 1) {
                        /**
                         * 1. Find the first option that is selected = 1
                         * 2. Decrement partNum for the entry by 1
                         * 3. replace values of parted and voteProgress
                         */
                        val optionIndex = voteObjectOfIndex.getVoteList().withIndex().find {
                            // The !! throws when no option is selected.
                            it.value.getSelected() == 1
                        }!!.index
                        val newPartNum =
                            ViewUtils.formatCount(ViewUtils.parseCount(voteObjectOfIndex.getVoteList()[optionIndex].partNum) - 1L, 1)
                        voteObjectOfIndex.apply {
                            parted = 0
                            voteProgress--
                            voteList[optionIndex].selected = 0
                            voteList[optionIndex].partNum = newPartNum
                        }
                    } else {
                        voteObjectOfIndex.apply {
                            parted = 1
                            voteProgress++
                            /**
                             * Update [VoteItem] at task.selectedPosition to be selected = 1
                             * Plus that [VoteItem]'s partNum by 1
                             */
                            voteObjectOfIndex.getVoteList()[task.getSelectedPosition()]
                                .apply {
                                    selected = 1
                                    partNum = ViewUtils.formatCount(ViewUtils.parseCount(partNum) + 1L, 1)
                                }
                        }
                    }
                    getAdapter().notifyItemChanged(
                        index + (if (getAdapter().hasHeaderLayout()) 1 else 0),
                        if (isPK) 8 else 9
                    )
                }
            }
        }
    }

    /**
     * Called for search adapters when a friendship operation finishes.
     */
    open fun onFriendshipChanged(success: Boolean, task: FriendShipTask) {}

    override fun onMentionClick(view: View, at: String) {
        // The first character is dropped, and an empty string throws
        // StringIndexOutOfBoundsException. USER_ID is sent empty, so only the screen name
        // identifies the user.
        at.substring(1).let {
            val context = requireContext()
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", it)
            intent.putExtra("USER_ID", "")
            context.startActivity(intent)
        }
    }

    override fun onUrlClick(view: View, urlStruct: UrlStruct) {
        // Nothing happens while getFragmentActivity() returns null; clearPhotoViews runs in the
        // callback.
        getFragmentActivity()?.let {
            urlStruct.openUrl(it, mTransferee) {
                clearPhotoViews()
            }
        }
    }

    // A tap on the status text's links: StatusContentParser hands a #topic# to onMentionClick2, an
    // @name to onTopicClick2, a short link to onUrlClick2 and a plain URL to onEmailClick2.
    override fun onMentionClick2(view: View, at: String) = onTopicClick(view, at)

    override fun onTopicClick2(view: View, topic: String) = onMentionClick(view, topic)

    override fun onUrlClick2(view: View, urlStruct: UrlStruct) = onUrlClick(view, urlStruct)

    override fun onEmailClick2(view: View, url: String) = onUrlClick(view, UrlStruct(oriUrl = url))

    /** The comment composer for [status], as the detail screen opens it: a new comment by the account's user. */
    fun openCommentComposer(status: Status) {
        val user = GlobalApp.getCurrentAccount()!!.user!!.buildSimpleUser()
        startActivity(Intent(requireContext(), PostCommentActivity::class.java).putExtra("DRAFT_COMMENT", StatusComment(
            type = 1L, statusId = status.id, simpleUser = user, firstText = user.screenName, createdAt = ViewUtils.nowString(),
            simpleStatus = SimpleStatus(status.id, status.simpleUser, status.urlStructList, status.content, mLevel = status.level))))
    }

    fun confirmDeleteStatus(position: Int, status: Status) {
        XPopup.Builder(requireContext()).asCenterConfirm(
            "",
            ViewUtils.getString(2131755912),
            ViewUtils.getString(2131755126),
            ViewUtils.getString(2131755196),
            {
                (getAdapter().data).let {
                    // When this is the last item, ViewUtils.showEmptyState runs before the removal.
                    if (it.size == 1) {
                        ViewUtils.showEmptyState(this, ViewUtils.getString(2131755387))
                    }
                    // The item leaves the list at once, so position must still be a valid data
                    // index when the dialog is confirmed.
                    getAdapter().removeAt(position)
                    // Sent statuses (state 0) are deleted through NetWorkService and kept in
                    // pendingDeletes for DELETE_STATUS_ERROR to restore. Other statuses go
                    // straight to mStatusDataSource.
                    if (status.getSendState() == 0L) {
                        pendingDeletes[status] = position
                        requireContext().run {
                            Intent(
                                requireContext(),
                                NetWorkService::class.java
                            ).apply {
                                putExtra(
                                    "ON_ADD_NETWORK_TASK", NetWorkTask(
                                        status.getObjBoxId().toString(),
                                        NetWorkCategory.DELETE_STATUS, status
                                    )
                                )
                                startService(this)
                            }
                        }
                    } else {
                        lifecycleScope.launch {
                        mStatusDataSource.deleteStatus(status)
                        }
                    }
                }
            },
            {}
        ).show()
    }

    /**
     * Receives taps on the ids registered in initListener: the card's own views are handled here,
     * any other tap goes to the item form below with the tapped item.
     */
    open fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val item = adapter.data[position] as T
        when (view.id) {
            R.id.mStatusMore -> showStatusMenu(position, item)
            // A tap on the like area toggles the like as the long press registered above does.
            R.id.mLikeArea -> getAdapter().getOnItemChildLongClickListener()?.onItemChildLongClick(adapter, view, position)
            R.id.mRepostArea -> toStatus(item)?.let { RepostStatusActivity.launch(requireContext(), ViewUtils.toStatus(it)) }
            R.id.mCommentArea -> toStatus(item)?.let { openCommentComposer(it) }
            R.id.mCollectArea -> toStatus(item)?.let { toggleCollect(it) }
            // the avatar opens its author's profile
            R.id.iv_avatar -> toStatus(item)?.simpleUser?.let { ProfileActivity.lunch(requireContext(), it.screenName, it.id.toString()) }
            // a collapsed (shielded) card's question mark offers the shield screen's collapse setting
            R.id.mIconFilterQuestion -> XPopup.Builder(requireContext()).asCenterConfirm("", ViewUtils.getString(R.string.shield_collapse_ask),
                ViewUtils.getString(2131755126), ViewUtils.getString(2131755196), ShieldCollapseAction(this), ShieldCancelAction).show()
            // the edited label opens the status's edit history
            R.id.repostStatusEdited -> toStatus(item)?.takeIf { it.edited }?.let {
                startActivity(Intent(requireContext(), SingleFragmentActivity::class.java)
                    .putExtra("TYPE_SINGLE_FRAGMENT", 10).putExtra("DETAIL_STATUS", it))
            }
            R.id.msgPic -> toStatus(item)?.imageList?.firstOrNull()?.let { showSinglePicture(view as ImageView, it.largeUrl) }
            // a side of a PK vote votes for it, as the detail screen's options do
            R.id.progress_bar_text_0, R.id.progress_bar_text_1 -> toStatus(item)?.let { votePk(it, if (view.id == R.id.progress_bar_text_0) 0 else 1) }
            else -> onItemChildClick(position, item)
        }
    }

    /** The image viewer on the single picture [url] shown in [view]; a long press offers its menu (share, save). */
    fun showSinglePicture(view: ImageView, url: String) {
        val activity = getFragmentActivity() ?: return
        mTransferee.apply(ViewUtils.buildTransferConfig(activity, url, view, object : Transferee.OnTransfereeLongClickListener {
            override fun onLongClick(imageView: ImageView, imageUri: String, pos: Int) {
                ViewUtils.showImage(activity, imageUri)
            }
        })).show(object : Transferee.OnTransfereeStateChangeListener {
            override fun onShow() {}

            override fun onDismiss() {
                clearPhotoViews()
            }
        })
    }

    /** Queues the vote for side [index] (0 or 1) of [status]'s PK vote with NetWorkService; its success event redraws the card. */
    fun votePk(status: Status, index: Int) {
        val vote = status.resolvedVoteObject
        requireContext().startService(Intent(requireContext(), NetWorkService::class.java).putExtra("ON_ADD_NETWORK_TASK",
            NetWorkTask(status.id.toString(), NetWorkCategory.OPERATE_PK_VOTE, VoteTask(vote.id, vote.voteList[index].id, index, 1))))
    }

    /**
     * The card's star: queues the collect, or its cancel for a collected status, with
     * NetWorkService; its success event sets the card's flag (setStatusFlag).
     */
    fun toggleCollect(status: Status) {
        requireContext().startService(Intent(requireContext(), NetWorkService::class.java).putExtra(
            "ON_ADD_NETWORK_TASK", NetWorkTask(status.getId().toString(),
                if (!status.isCollected) NetWorkCategory.COLLECT_STATUS else NetWorkCategory.CANCEL_COLLECT_STATUS, status)
        ))
    }

    /** Item form of a tap on a registered child view; by default it is ignored. */
    open fun onItemChildClick(position: Int, item: T) {}

    /**
     * The card's own handling of a tap on one of its registered views, which list fragments hand
     * their item-form taps to; the tapped view is not handed on, so by default it is ignored.
     */
    open fun handleItemChildClick(position: Int, item: T) {}

    /**
     * Reached from showStatusMenu for send state 3.
     */
    open fun onStatusRetry(position: Int, status: Status) {
    }

    open fun scrollToTop() {}

    /** Shows the list again after the first item came back into an empty list. */
    open fun refreshEmptyView() = showContent()

    /** The form lists call after their data was set or an item came back. */
    fun onListUpdated() = refreshEmptyView()

    /** Re-applies the status bar after the image viewer that covered it closes. */
    open fun clearPhotoViews() = updateImmersionBar()

    /** A subclass overrides either this function or the recyclerView property. */
    open fun getRecyclerView(): RecyclerView = recyclerView

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("recyclerViewValue")
    open val recyclerView: RecyclerView get() = getRecyclerView()

    /** A subclass overrides either this function or the displayStyle property. */
    open fun getDisplayStyle(): DisplayStyle = displayStyle

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("displayStyleValue")
    open val displayStyle: DisplayStyle get() = getDisplayStyle()

    /**
     * Its data must hold item types that toStatus accepts.
     */
    open fun getAdapter(): BaseProviderMultiAdapter<T> = adapter

    /** A subclass overrides either getAdapter() or this property. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("adapterValue")
    open val adapter: BaseProviderMultiAdapter<T> get() = getAdapter()

    /** The list's header, whose height is stored once laid out; none by default. */
    open fun getHeaderView(): View? = null

    open fun setupRecyclerView() { initRecyclerView() }

    open fun initRecyclerView() {}

    /** Runs when an item was rebound after a change; by default nothing more happens. */
    open fun onItemRefreshed(position: Int, item: T) {}

    /** A tap on an item; by default its status opens in the detail screen. */
    open fun onItemClick(position: Int, item: T) { toStatus(item)?.let { openStatusDetail(it) } }

    /** A long press on an item; by default nothing happens. */
    open fun onItemLongClick(position: Int, item: T) {}
}

// Accessor forms the list code above calls, over the beans' Kotlin properties.
private fun Status.getSendState() = sendState
private fun Status.getId() = id
private fun Status.isLiked() = isLiked
private fun Status.setLiked(liked: Boolean) { isLiked = liked }
private fun Status.getLikedCount() = likedCount
private fun Status.setLikedCount(count: Long) { likedCount = count }
private fun Status.setLikedCountStr(text: String) { likedCountStr = text }
private fun Status.getCategory() = category
private fun Status.getAlternativeCategory() = alternativeCategory
private fun Status.getSimpleUser() = simpleUser
private fun Status.getShareScope() = shareScope
private fun Status.setShareScope(scope: Int) { shareScope = scope }
private fun Status.setFavorited(favorited: Boolean) { isCollected = favorited }
private fun Status.setFirstText(text: String) { firstText = text }
private fun Status.setSecondText(text: String) { secondText = text }
private fun Status.getVoteObject() = voteObject
private fun Status.setVoteObject(vote: VoteObject?) { voteObject = vote }
private fun Status.getRepostStatus() = repostStatus
private fun Status.getObjBoxId() = objBoxId
private fun SimpleUser.getId() = id
private fun SimpleUser.isFollowing() = following
private fun SimpleUser.setFollowing(following: Boolean) { this.following = following }
private fun SearchCompositeResult.getStatus() = status
private fun Draft.getContent() = status
private fun <T> ToOne<T>.getData(): T = target
private fun ShieldUser.getUserIdStr() = userIdStr
private fun User.getId() = id
private fun User.getRemark() = remark
private fun User.getScreenName() = screenName
private fun VoteObject.getId() = id
private fun VoteObject.getParted() = parted
private fun VoteObject.getVoteList() = voteList
private fun VoteItem.getSelected() = selected
private fun VoteTask.getVoteObjectId() = voteObjectId
private fun VoteTask.getResultVoteObj() = resultVoteObj
private fun VoteTask.getSelectedPosition() = selectedPosition

/** The task's vote action: 1 votes for the chosen option, any other value cancels the vote. */
private fun VoteTask.getAction() = voteType
