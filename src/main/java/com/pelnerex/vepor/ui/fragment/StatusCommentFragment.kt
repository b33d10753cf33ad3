/*
 * Lists the comments of one status in a RecyclerView, using an injected presenter that loads pages
 * and an adapter with a load-more module and an optional bulletin header. The status comes from
 * the arguments in onViewReady and must be set before initView or any load runs. Results of
 * posting, deleting and liking arrive as LiveEventBus events keyed by server comment id or local
 * objectBoxId. The handlers find the row by those ids and patch its type, id or like fields in
 * place. A like is applied to the row at once, queued to NetWorkService, and reverted if the error
 * event arrives. Row positions passed to notify calls add one when the header is present.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import app.ui.base.ContentLoader
import app.util.ViewUtils.buildTransferConfig
import app.util.drawable
import com.pelnerex.vepor.ext.asDownList
import app.util.formatCount as enumerateCount
import app.util.ViewUtils.getStringRes
import app.util.getValueByAttr
import com.pelnerex.vepor.ext.readyForShow
import com.pelnerex.vepor.ext.simpleViewImage
import app.util.dp2px
import app.util.toPx
import com.pelnerex.vepor.ext.userId
import com.pelnerex.vepor.ext.viewExt
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UrlStruct
import app.mvp.contract.CommentReplyModel
import app.mvp.contract.CommentReplyView
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import app.ui.listener.StatusCommentActionListener
import app.comment.text.CommentLinkListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.hjq.toast.ToastUtils
import com.hitomi.tilibrary.transfer.Transferee
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_status_detail.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

@Suppress("UNCHECKED_CAST")
class StatusCommentFragment : BaseMvpFragment<CommentReplyModel>(), CommentReplyView,
    CommentLinkListener, ContentLoader {

    /**
     * Set from the DETAIL_STATUS argument in onViewReady. Every load, the header check in initView
     * and the divider rule read it, so they throw if it was never set.
     */
    private lateinit var detailStatus: Status

    /** The status whose comments this page lists. */
    fun getDetailStatus(): Status = detailStatus
    /**
     * Rows are StatusComment items, cast at each use. Data indexes exclude the header, so every
     * notify call below adds one when a header is attached.
     */
    val commentAdapter by inject<StatusCommentAdapter>()
    /**
     * Assigned in initView only when the host StatusDetailActivity returns a value.
     * openInnerComment reads it and throws if it is still unset.
     */
    lateinit var commentAllow: CommentAllow
    /**
     * Sort order passed to every load call. It starts descending, and the header toggle flips it
     * and reloads.
     */
    private var sortDescending = true
    /**
     * Maps a target comment id to an adapter data index and is checked before the linear search by
     * id. When a top-level comment is inserted at 0, updateCommentList rebuilds it with every
     * index raised by one, so {42→3} becomes {42→4}.
     */
    internal var commentIndexMap = mutableMapOf<Long, Int>()

    override val presenter: CommentReplyModel by inject()

    companion object {
        // Position where a new reply goes inside its root's comments list, so the newest reply
        // comes first.
        private const val DEFAULT_INDEX = 0
    }

    private var transfereeAttached = false

    /**
     * The flag is set inside the parameter block, which runs only when transferee is first
     * resolved. onDestroy reads it so that it never creates transferee just to call destroy() on it.
     */
    val transferee by inject<Transferee> {
        transfereeAttached = true
        parametersOf(requireContext())
    }

    /**
     * The typed content is not used here. The root comment opens in the inner comment screen with
     * anchor id 0.
     */
    override fun onCommentReply(rootComment: StatusComment, content: String) {
        openInnerComment(0, rootComment)
    }

    override fun setLoading(value: Boolean) {
        // Load-more is turned off while a load runs and back on when it ends.
        commentAdapter.loadMoreModule.isEnableLoadMore = value.not()
    }

    override fun showEmpty3() {
        // Posted so the scroll runs after the pending layout pass. It puts the first row flush
        // with the top.
        mContentRv.post {
            (mContentRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                0,
                0
            )
        }
    }

    fun shouldHideBar(): Boolean = false

    override fun getBindingView(): View = mContentRv

    override fun getLayoutId(): Int = R.layout.fragment_status_detail

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // A comment being prepared is looked up locally by its objectBoxId and merged into the
        // list before the server answers. updateCommentList is suspend, so it runs in
        // lifecycleScope.
        LiveEventBus.get<StatusComment>("PREPARE_CREATE_COMMENT")
            .observe(this@StatusCommentFragment, Observer {
                lifecycleScope.launch {
                    updateCommentList(presenter.findLocalComment(it.objectBoxId))
                }
            })
        // The success and error events both carry the local objectBoxId. onCommentFetched copies
        // the stored state, including the type, onto the listed row.
        LiveEventBus.get<Long>("POST_COMMENT_SUCCESS")
            .observe(this@StatusCommentFragment, Observer { onCommentFetched(it) })
        LiveEventBus.get<Long>("POST_COMMENT_ERROR").observe(
            this@StatusCommentFragment,
            Observer { onCommentFetched(it) }
        )
        LiveEventBus.get<StatusComment>("ON_UPDATE_COMMENT").observe(
            this@StatusCommentFragment,
            Observer { }
        )
        // The presenter is told of a deletion only when the id is among the listed comments, so
        // ids not on this list are ignored.
        LiveEventBus.get("DELETE_COMMENT_SUCCESS", Long::class.java).observe(
            this@StatusCommentFragment,
            Observer { id ->
                if (commentAdapter.data.map { (it as StatusComment).id }.indexOf(id) != -1) {
                    presenter.onCommentDeleted(id)
                }
            }
        )
        // A failed delete resets the row's type to 0, which makes the row accept like taps and
        // open the normal menu again.
        LiveEventBus.get("DELETE_COMMENT_ERROR", Long::class.java).observe(
            this@StatusCommentFragment,
            Observer { id ->
                val position = commentAdapter.data.map { (it as StatusComment).id }.indexOf(id)
                if (position != -1) {
                    (commentAdapter.getItem(position) as StatusComment).type = 0L
                }
            }
        )
        // The payload map is read by its first entry: the key is the anchor comment id and the
        // value is the root comment, both cast without checks.
        LiveEventBus.get("JUMP_DETAIL_COMMENT", Map::class.java)
            .observe(this@StatusCommentFragment, Observer {
                val key = it.keys.first() as Long
                val value = it.values.first() as StatusComment
                openInnerComment(key, value)
            })
        // A success keeps the like change already applied and only clears the pending type. An
        // error passes true, so updateLikeState toggles the like back.
        LiveEventBus.get("LIKE_COMMENT_SUCCESS", Long::class.java)
            .observe(this@StatusCommentFragment, Observer { updateLikeState(it, false) })
        LiveEventBus.get("LIKE_COMMENT_ERROR", Long::class.java)
            .observe(this@StatusCommentFragment, Observer { updateLikeState(it, true) })
        LiveEventBus.get("CANCEL_LIKE_COMMENT_SUCCESS", Long::class.java)
            .observe(this@StatusCommentFragment, Observer { updateLikeState(it, false) })
        LiveEventBus.get("CANCEL_LIKE_COMMENT_ERROR", Long::class.java)
            .observe(this@StatusCommentFragment, Observer { updateLikeState(it, true) })
    }

    override fun onViewReady() {
        arguments?.apply {
            // Precondition: the arguments must carry DETAIL_STATUS, or the !! throws. With null
            // arguments detailStatus stays unset.
            detailStatus = getParcelable<Status>("DETAIL_STATUS")!!
        }
    }

    override fun onBindListeners() {
        commentAdapter.run {
            // Taps on these ids go to ChildClickListener. A tap anywhere else on a row goes to the
            // item click listener and opens the comment menu.
            addChildClickViewIds(
                R.id.mToggleLikeIv,
                R.id.mAvatarIv,
                R.id.mContentContainer,
                R.id.mContentIv,
                R.id.mContentTv
            )

            setOnItemClickListener { adapter, _, position ->
                showCommentMenu(position, adapter.data[position] as StatusComment)
            }
            setOnItemChildClickListener(ChildClickListener(this@StatusCommentFragment))
        }
    }

    override fun initView() {
        super.initView()
        // Attached before any load, so the presenter's callbacks reach this view.
        presenter.attachView(this)
        // the permission the detail fetched before this tab was created
        (activity as? StatusDetailActivity)?.getCommentAllow()?.let { commentAllow = it }
        mContentRv.layoutManager = LinearLayoutManager(requireActivity())
        (mContentRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // 有公告时添加排序切换的头部
        if (detailStatus.showBulletin != 0L) {
            // The header holds both the bulletin and the sort toggle. Without it, showCommentError
            // and the header theming in updateTheme find nothing to update.
            val headerView =
                layoutInflater.inflate(R.layout.header_status_comment, mContentRv, false)
            headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text =
                getFilterDescription()
            headerView.findViewById<LinearLayoutCompat>(R.id.filterComment)
                .setOnClickListener { filterView ->
                    sortDescending = !sortDescending
                    lifecycleScope.launch {
                        presenter.loadComments(
                            detailStatus,
                            sortDescending,
                            true,
                            mContentRv.getValueByAttr(R.attr.link_color),
                            this@StatusCommentFragment,
                            null
                        )
                    }
                    filterView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text =
                        getFilterDescription()
                }
            commentAdapter.addHeaderView(headerView)
        }
        mContentRv.adapter = commentAdapter
        // Added after the adapter is set. updateTheme relies on this being the only item
        // decoration when it rebuilds it.
        initDivider()

        // Next-page flow: report loading under key 1 to the host, append the page, mark it
        // complete or ended by hasMore, then report key 1 idle. A failure puts the module in its
        // failed state and also reports idle.
        commentAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    commentAdapter.loadMoreModule.isEnableLoadMore = true
                    (requireActivity() as StatusDetailActivity).updateLoadMoreState(
                        mapOf(1 to true)
                    )
                    // The page is appended with addData rather than replacing the list, so the
                    // rows already shown keep their positions.
                    val entities = presenter.loadMoreComments(
                        false,
                        detailStatus,
                        sortDescending,
                        mContentRv.getValueByAttr(R.attr.link_color),
                        this@StatusCommentFragment,
                        null
                    )
                    commentAdapter.addData(entities.list)
                    if (entities.hasMore) {
                        commentAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        commentAdapter.loadMoreModule.loadMoreEnd()
                    }
                    (activity as StatusDetailActivity?)?.updateLoadMoreState(mapOf(1 to false))
                } catch (e: Exception) {
                    e.printStackTrace()
                    commentAdapter.loadMoreModule.loadMoreFail()
                    (activity as StatusDetailActivity?)?.updateLoadMoreState(mapOf(1 to false))
                }
            }
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        mContentRv.setBackgroundColor(mContentRv.getValueByAttr(R.attr.bg_color))
        commentAdapter.run {
            headerLayout?.findViewById<LinearLayoutCompat>(R.id.mBulletinBgLl)?.let {
                it.setBackgroundColor(it.getValueByAttr(R.attr.card_bg_color))
            }
            headerLayout?.findViewById<AppCompatTextView>(R.id.mBulletinTv)?.let {
                it.setTextColor(it.getValueByAttr(R.attr.text_color))
            }
            // The sort toggle gets a ripple in the theme colour over an unpressed background in
            // the list background colour.
            headerLayout?.findViewById<LinearLayoutCompat>(R.id.filterComment)?.let {
                it.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(it.getValueByAttr(R.attr.bg_color)))
                    .setRipple(true, it.getValueByAttr(R.attr.theme_color))
                    .build()
            }
        }

        // The divider colours are read from theme attributes, so the single decoration added by
        // initDivider is dropped and rebuilt. A decoration count other than one is left alone.
        if (mContentRv.itemDecorationCount == 1) {
            mContentRv.removeItemDecorationAt(0)
            initDivider()
        }
        // Redraws every comment row, starting after the header if there is one, with payload 19
        // delivered to the adapter's partial bind.
        commentAdapter.notifyItemRangeChanged(
            if (commentAdapter.hasHeaderLayout()) 1 else 0,
            commentAdapter.data.size,
            19
        )
    }

    override suspend fun loadPage() {
        // Initial page load. It passes false as the third load argument, while loadData, the sort
        // toggle and the retry callback pass true.
        presenter.loadComments(
            detailStatus,
            sortDescending,
            false,
            mContentRv.getValueByAttr(R.attr.link_color),
            this,
            null
        )
    }

    override suspend fun loadData() {
        presenter.loadComments(
            detailStatus,
            sortDescending,
            true,
            mContentRv.getValueByAttr(R.attr.link_color),
            this,
            null
        )
    }

    /**
     * Clears the host's loading flag for key 1, the counterpart of showRefresh setting it.
     */
    override fun onPostAction() {
        (requireActivity() as StatusDetailActivity).updateTabLoading(
            mapOf(1 to false)
        )
    }

    override fun createCallback(): () -> Unit {
        // Returns a retry action that reloads comments the same way loadData does. It is launched
        // in lifecycleScope because the load is suspend.
        return {
            lifecycleScope.launch {
                presenter.loadComments(
                    detailStatus,
                    sortDescending,
                    true,
                    mContentRv.getValueByAttr(R.attr.link_color),
                    this@StatusCommentFragment,
                    null
                )
            }
        }
    }

    override fun showCommentError(headerText: String) {
        // This only acts when a bulletin header exists. Without the header, the error text is not
        // shown anywhere.
        commentAdapter.headerLayout?.apply {
            findViewById<AppCompatTextView>(R.id.mBulletinTv)?.text = headerText
        }

        commentAdapter.headerLayout?.run {
            findViewById<LinearLayoutCompat>(R.id.mBulletinLl)?.visibility = View.VISIBLE
        }

    }

    /** Shows the list, hiding the page state, once it holds comments. */
    private fun onViewReadyDone() = showContent()

    override fun showCommentReplies(entities: CommonEntities<StatusComment>) {
        // An empty result keeps whatever is already listed and only turns load-more off.
        // onViewReadyDone runs in both cases, so the loading page gives way to the list.
        if (entities.list.isEmpty()) {
            showMessage(getStringRes(R.string.no_comment))
            commentAdapter.loadMoreModule.isEnableLoadMore = false
            onViewReadyDone()
        } else {
            // setList replaces the whole list, so a non-empty page drops any rows shown before.
            commentAdapter.setList(entities.list)
            if (entities.hasMore) {
                commentAdapter.loadMoreModule.loadMoreComplete()
            } else {
                commentAdapter.loadMoreModule.loadMoreEnd()
            }
            onViewReadyDone()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 comes from openInnerComment. Only the like state is synced back, and only
        // when it differs, so an unchanged root causes no redraw. For example, a row shown unliked
        // with 5 likes, returned liked with 6, takes 6 and the new count text and is redrawn at
        // header offset plus position.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1 -> {
                data?.apply {
                    val rootComment = getParcelableExtra<StatusComment>("ROOT_COMMENT")
                    if (rootComment != null) {
                        val oldList = commentAdapter.data.map { (it as StatusComment).id }
                        val position = oldList.indexOf(rootComment.id)
                        if (position != -1) {
                            val target = commentAdapter.getItem(position) as StatusComment
                            if (rootComment.isLiked != target.isLiked) {
                                target.isLiked = rootComment.isLiked
                                target.likedCount = rootComment.likedCount
                                target.likedCountStr = rootComment.likedCountStr
                                commentAdapter.notifyItemChanged(
                                    (if (commentAdapter.hasHeaderLayout()) 1 else 0) + position,
                                    4
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    override fun showRefresh(
        refreshText: String?,
        refreshImgRes: Int?,
        btnRes: Int?
    ) {
        // Reports the refresh prompt to the listener under code 1, with the list's background and
        // theme colours, and marks key 1 as loading on the host.
        listener?.onResult(
            1,
            refreshText,
            mContentRv.getValueByAttr(R.attr.bg_color),
            mContentRv.getValueByAttr(R.attr.theme_color)
        )
        (requireActivity() as StatusDetailActivity).updateTabLoading(
            mapOf(1 to true)
        )
    }

    override fun onUrlClick(view: View, urlStruct: UrlStruct) {
        // Passing transferee here resolves it and sets transfereeAttached, so onDestroy will
        // destroy it. The callback posts the immersion bar update.
        getFragmentActivity()?.run {
            viewExt(urlStruct, this, transferee) {
                notifyImmersionBar()
            }
        }
    }

    override fun onTextClick(user: String) {
        with(requireContext()) {
            val intent = Intent(this, ProfileActivity::class.java)
                .putExtra("USER_SCREEN_NAME", user.split(":").first())
            intent.putExtra("USER_ID", "")
            startActivity(intent)
        }
    }

    override fun onEmailClick(view: View, url: String) {
        with(requireContext()) {
            // The link is handed to WebViewActivity under the LOGIN_VERIFY_URL key.
            val intent = Intent(this, WebViewActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString("LOGIN_VERIFY_URL", url)
                })
            }

            startActivity(intent)
        }
    }

    override fun onMentionClick(view: View, topic: String) {
    }

    override fun onTopicClick(view: View, at: String) {
        with(requireContext()) {
            val intent = Intent(this, ProfileActivity::class.java)
                .putExtra("USER_SCREEN_NAME", at.substring(1))
            intent.putExtra("USER_ID", "")
            startActivity(intent)
        }
    }

    /**
     * Handles taps on the child views registered in onBindListeners. The fragment is passed in to
     * reach its transferee, context and activity.
     */
    private inner class ChildClickListener(private val fragment: StatusCommentFragment) :
        OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val currentEntity = adapter.data[position] as StatusComment

            when (view.id) {
                // 点赞评论
                R.id.mToggleLikeIv -> if (currentEntity.type == 0L) {
                    currentEntity.type = 2L

                    enqueueNetworkTask(
                        if (currentEntity.isLiked) {
                            NetWorkCategory.CANCEL_LIKE_COMMENT
                        } else {
                            NetWorkCategory.LIKE_COMMENT
                        }, currentEntity
                    )
                    toggleLike(currentEntity, position)
                }

                R.id.mContentTv -> showCommentMenu(position, currentEntity)
                R.id.mContentIv -> {
                    // Only a comment with a large image URL opens the viewer. The image view
                    // inside the tapped view is passed to the transfer config with the URL.
                    currentEntity.image?.largeUrl?.let { imageUrl ->
                        fragment.getFragmentActivity()?.run {
                            val imageViewer = fragment.transferee
                            imageViewer.apply(
                                buildTransferConfig(
                                    imageUrl,
                                    view.findViewById<ImageView>(R.id.mSingleImage),
                                    ImageClickListener(this)
                                )
                            )
                            imageViewer.show(DismissListener(imageUrl, this@ChildClickListener, view))
                        }
                    }
                }
                // A container tagged "1" swallows the tap. Any other tag, or no tag, passes the
                // click to the parent view.
                R.id.mContentContainer -> if (view.tag == null || "1" != view.tag.toString()) {
                    (view.parent as View).performClick()
                }
                // 跳转至用户信息
                R.id.mAvatarIv ->
                    with(fragment.requireContext()) {
                        val intentExtra = Intent(this, ProfileActivity::class.java)
                            .putExtra("USER_SCREEN_NAME", currentEntity.simpleUser!!.screenName)
                        intentExtra.putExtra("USER_ID", "")
                        startActivity(intentExtra)
                    }
            }
        }

        inner class ImageClickListener(private val activity: FragmentActivity) : Transferee.OnTransfereeLongClickListener {
            override fun onLongClick(imageView: ImageView?, imageUri: String?, pos: Int) {
                // imageUri!! throws if the viewer reports no uri for the long-pressed image.
                activity.simpleViewImage(imageUri!!)
            }
        }

        inner class DismissListener(
            private val imageUrl: String,
            private val listener: ChildClickListener,
            private val view: View
        ) : Transferee.OnTransfereeStateChangeListener {
            override fun onDismiss() {
                // Closing the viewer posts the immersion bar update.
                notifyImmersionBar()
            }

            override fun onShow() {
            }
        }
    }

    /**
     * Like toggle used for the tap and, through updateLikeState, to undo it on error. For example,
     * unliked with 9 likes becomes liked with 10 and the text is reformatted by formatCount with
     * argument 1; a second call restores 9. Payload 4 goes to the row at p plus the header offset.
     */
    fun toggleLike(it: StatusComment, p: Int) {
        it.isLiked = !it.isLiked
        it.likedCount = if (it.isLiked) it.likedCount + 1 else it.likedCount - 1
        it.likedCountStr = it.likedCount.enumerateCount(1)
        commentAdapter.data[p] = it
        commentAdapter.notifyItemChanged(
            p + if (commentAdapter.hasHeaderLayout()) 1 else 0,
            4
        )
    }

    internal fun enqueueNetworkTask(cat: NetWorkCategory, data: StatusComment) {
        // Hands the comment to NetWorkService through startService. The task is keyed by the
        // comment's server id as a string, the same id the like result events carry.
        val intent = Intent(requireContext(), NetWorkService::class.java)
        intent.putExtra(
            "ON_ADD_NETWORK_TASK",
            NetWorkTask(data.id.toString(), cat, data)
        )
        requireContext().startService(intent)
    }

    /**
     * it is a server comment id, and ids not listed are ignored. With addCount true the toggle
     * runs a second time to undo the change made on tap. Type 0 re-enables taps and the menu.
     * Writing target back puts the same object in place and sends no notify, so only the undo path
     * redraws.
     */
    private fun updateLikeState(it: Long, addCount: Boolean) {
        val oldList = commentAdapter.data.map { (it as StatusComment).id }
        val position = oldList.indexOf(it)
        if (position != -1) {
            val target = commentAdapter.getItem(position) as StatusComment
            if (addCount) {
                toggleLike(target, position)
            }
            target.type = 0L
            if (position != -1)
                commentAdapter.data[position] = target
        }
    }

    /**
     * 根据评论ID查找所在的确切位置
     * @return 位置 or -1
     */
    fun findPositionById(it: Long): Int {
        return commentAdapter.data.map { childEntity -> (childEntity as StatusComment).id }
            .indexOf(it)
    }

    /**
     * 根据评论CID查找所在的确切位置
     * @return 位置 or -1
     */
    fun findPositionByCid(it: Long): Int {
        // Matches on objectBoxId, the key that the post events and local lookups use, rather than
        // id, which onCommentFetched overwrites after a post.
        return commentAdapter.data.map { childEntity -> (childEntity as StatusComment).objectBoxId }
            .indexOf(it)
    }

    /**
     * 点击评论弹出操作菜单
     */
    private fun showCommentMenu(
        position: Int,
        it: StatusComment
    ) {
        when (it.type) {
            2L -> ToastUtils.show(R.string.toast_wait_for_managing)
            else -> {
                // For type 0 the list depends on two flags: the author's own comment adds delete,
                // and a filtered comment adds the pop toggle. So someone else's filtered comment
                // gets copy, reply, forward, report and the pop toggle. Type 3 offers destroy and
                // delete, and any other type throws. simpleUser!! throws for a type 0 comment with
                // no user.
                val menuList = when (it.type) {
                    0L -> if (it.simpleUser!!.id == userId()) {
                        if (it.isFiltered) listOf(
                            getStringRes(R.string.item_copy),
                            getStringRes(R.string.item_reply),
                            getStringRes(R.string.item_forward),
                            getStringRes(R.string.item_report),
                            getStringRes(R.string.item_delete),
                            getStringRes(R.string.item_pop_toggle)
                        )
                        else listOf(
                            getStringRes(R.string.item_copy),
                            getStringRes(R.string.item_reply),
                            getStringRes(R.string.item_forward),
                            getStringRes(R.string.item_report),
                            getStringRes(R.string.item_delete)
                        )
                    } else {
                        if (it.isFiltered) listOf(
                            getStringRes(R.string.item_copy),
                            getStringRes(R.string.item_reply),
                            getStringRes(R.string.item_forward),
                            getStringRes(R.string.item_report),
                            getStringRes(R.string.item_pop_toggle)
                        ) else listOf(
                            getStringRes(R.string.item_copy),
                            getStringRes(R.string.item_reply),
                            getStringRes(R.string.item_forward),
                            getStringRes(R.string.item_report)
                        )
                    }
                    3L -> listOf(
                        getStringRes(R.string.item_destroy),
                        getStringRes(R.string.item_delete)
                    )
                    else -> throw Exception()
                }

                // The chosen item is handled by StatusCommentActionListener, which gets the data
                // position and the comment.
                XPopup.Builder(requireContext()).asDownList(
                    null,
                    menuList,
                    selectListener = StatusCommentActionListener(
                        this@StatusCommentFragment,
                        position,
                        it
                    )
                ).show()
            }
        }
    }

    /**
     * Merges a locally created comment. A reply, one with replyComment set, goes under its root,
     * found first in commentIndexMap and then by id, and is dropped if the root is not listed. A
     * top-level comment replaces the row with the same objectBoxId, or else is inserted at the
     * top.
     */
    suspend fun updateCommentList(newComment: StatusComment) {
        if (newComment.replyComment != null) {
            val index = commentIndexMap[newComment.targetCommentId]
                ?: findPositionById(newComment.targetCommentId)
            if (index == -1) return
            val root = commentAdapter.getItem(index) as StatusComment
            newComment.readyForShow(
                false,
                mContentRv.getValueByAttr(R.attr.link_color),
                root,
                this
            )
            updateReplyList(root, newComment, index)
            return
        }
        newComment.readyForShow(false, mContentRv.getValueByAttr(R.attr.link_color), null, this)

        // On an empty list the comment becomes the first row and onViewReadyDone swaps the page
        // state for the list.
        if (commentAdapter.data.isNullOrEmpty()) {
            commentAdapter.addData(0, newComment)
            onViewReadyDone()
        } else {
            val index = findPositionByCid(newComment.objectBoxId)
            if (index != -1) {
                commentAdapter.data[index] = newComment
                commentAdapter.notifyItemChanged(
                    index + if (commentAdapter.hasHeaderLayout()) 1 else 0,
                    3
                )
            } else {
                commentAdapter.addData(0, newComment)
                val newCommentIndexMap = mutableMapOf<Long, Int>()
                commentIndexMap.entries.forEach {
                    newCommentIndexMap[it.key] = it.value.inc()
                }
                commentIndexMap = newCommentIndexMap
            }
        }

        // With fewer than 20 rows, load-more is enabled only to be put in its end state. After a
        // first comment lands on an empty page, the list shows the end footer rather than offering
        // another page.
        if (commentAdapter.data.size < 20) {
            commentAdapter.loadMoreModule.isEnableLoadMore = true
            commentAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Adds the reply at the front of the root's comments unless a reply with the same objectBoxId
     * is already there. Then setData writes the root back so its row is rebound. A null or empty
     * list is replaced by a new mutable list, and the casts assume an existing list is mutable.
     */
    private fun updateReplyList(
        root: StatusComment,
        targetComment: StatusComment,
        index: Int
    ) {
        if (root.comments.isNullOrEmpty()) {
            root.comments = mutableListOf()
            (root.comments as MutableList<StatusComment>).add(targetComment)
        } else {
            val childIndex =
                root.comments!!.map { childEntity -> childEntity.objectBoxId }
                    .indexOf(targetComment.objectBoxId)

            if (childIndex == -1) (root.comments as MutableList<StatusComment>).add(
                DEFAULT_INDEX,
                targetComment
            )
        }
        commentAdapter.setData(index, root)
    }

    /**
     * it is the local objectBoxId. For a top-level comment, the stored type and server id are
     * copied onto the listed row, fourthText is cleared once the type is 0, and the row redraws
     * with payload 3. For a reply, the last child under its root with that objectBoxId gets the
     * stored type. Any exception is printed and ignored.
     */
    private fun onCommentFetched(it: Long) {
        try {
            val productComment = presenter.findLocalComment(it)

            if (productComment.replyComment == null) {
                val position = findPositionByCid(it)
                if (position != -1) {
                    val target = commentAdapter.data[position] as StatusComment
                    target.apply {
                        type = productComment.type
                        id = productComment.id

                        if (productComment.type == 0L) fourthText = ""
                    }

                    commentAdapter.notifyItemChanged(
                        position + if (commentAdapter.hasHeaderLayout()) 1 else 0,
                        3
                    )
                }
            } else {

                val index = commentIndexMap[productComment.targetCommentId]
                    ?: findPositionById(productComment.targetCommentId)
                if (index != -1) {
                    val root = commentAdapter.getItem(index) as StatusComment
                    val childIndex =
                        root.comments!!.map { childEntity -> childEntity.objectBoxId }
                            .lastIndexOf(productComment.objectBoxId)
                    if (childIndex != -1) {
                        val childEntity = root.comments!![childIndex]
                        childEntity.type = productComment.type
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun notifyImmersionBar() {
        // Each immersion bar refresh posts the host's name on UPDATE_IMMERSION_BAR; the image
        // viewer dismissal and onUrlClick both go through here.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").post("StatusDetailActivity")
    }

    fun openInnerComment(it: Long, data: StatusComment) {
        // it is the anchor comment id inside the thread, and 0 when replying to the root. The
        // screen is started with request code 1 so onActivityResult can sync the root's like
        // state. commentAllow must already be set.
        val intent = Intent(requireContext(), InnerCommentDetailActivity::class.java)
        intent.run {
            putExtra("ROOT_COMMENT", data)
            putExtra("COMMENT_ANCHOR_ID", it)
            putExtra("DETAIL_STATUS", detailStatus)
            putExtra("COMMENT_ALLOW", commentAllow)
        }
        startActivityForResult(intent, 1)
    }

    /**
     * Label for the header toggle, read again after each flip.
     */
    fun getFilterDescription() = if (sortDescending) {
        getStringRes(R.string.comment_descending)
    } else {
        getStringRes(R.string.comment_ascending)
    }

    fun initDivider() {
        val builder = requireContext().dividerBuilder()
        // Only horizontal dividers are drawn, never the first or last one. While the bulletin
        // header is shown, the divider with originY 1 is also hidden.
        builder.visibilityProvider(object : VisibilityProvider {
            override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
                return !divider.orientation.isVertical && (!divider.orientation.isHorizontal || divider.originY != 1
                        || detailStatus.showBulletin == 0L) && !divider.isFirstDivider && !divider.isLastDivider
            }
        })
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                // The divider on the last line is a plain colour. The others are built by the
                // drawable extension from the divider and light colours, with 58 and 12 converted
                // by toPx.
                return if (divider.originY == grid.linesCount - 1) {
                    ColorDrawable(
                        mContentRv.getValueByAttr(R.attr.comment_divider_color)
                    )
                } else {
                    mContentRv.getValueByAttr(R.attr.comment_divider_color).drawable(
                        mContentRv.getValueByAttr(R.attr.lightColor),
                        58.toPx(), 12.toPx()
                    )
                }
            }
        })
        // The thickness is 0.6 dp converted to pixels.
        builder.size(0.6f.dp2px().toInt(), 0)
        builder.build().addTo(mContentRv)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (transfereeAttached) transferee.destroy()
    }
}
