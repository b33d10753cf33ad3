/*
 * Shows one root comment as a list header with its replies below, and lets the user like, reply
 * to, resend or delete those comments. initParams reads the root comment, status and permission
 * extras from the Intent, and initViews and initData then build the header, the list and the click
 * handlers. Pages come back from the presenter through showCommentPage. Like and post actions
 * first change the row in place, then queue a task on NetWorkService or PostCommentService.
 * LiveEventBus events later clear the busy state or undo the change through resetCommentState,
 * refreshCommentItem and resumeComment. All of these share the adapter's data list, rootComment,
 * commentCount and idPositionMap, so initParams must run before any of them reads the lateinit
 * fields.
 */
package com.pelnerex.vepor.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.ext.bindAvatar
import com.pelnerex.vepor.ext.bindCommentItem
import app.util.ViewUtils.buildCommentImageTransferConfig
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.buildContentText
import app.util.ViewUtils.createDividerDrawable
import app.util.dp
import app.util.formatCount
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.formatCreatedAt
import com.pelnerex.vepor.ext.generateTempId
import app.util.imageLoader
import com.pelnerex.vepor.ext.openImage
import com.pelnerex.vepor.ext.openUrl
import app.util.resolveColor
import app.util.ViewUtils.applyStatusBarPadding
import com.pelnerex.vepor.ext.showHint
import app.util.sp
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import app.util.themeColor
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.statusView.StatusView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.CommentListView
import app.mvp.contract.StatusCommentPresenter
import app.comment.text.CommentLinkListener
import app.ui.callback.CommentActionListener
import app.ui.callback.InnerCommentBackClickListener
import app.ui.callback.InnerCommentTopScrollListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import android.util.TypedValue
import com.hitomi.tilibrary.transfer.Transferee
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import android.content.ComponentCallbacks
import androidx.lifecycle.Observer
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.base.BaseActivity
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import app.util.ViewUtils.buildTransferConfig
import base.support.ext.util.CoroutineUtils

/**
 * Acts as the presenter's CommentListView and as the CommentLinkListener that receives clicks on
 * spans inside comment text. List positions passed around here are indexes into
 * commentAdapter.data; each call into RecyclerView adds one when a header is present.
 */
class InnerCommentDetailActivity : BaseMvpActivity<StatusCommentPresenter>(), CommentListView,
        CommentLinkListener {

    /**
     * Resolved lazily from Koin on first access, so the adapter is the same instance for the whole
     * life of the activity.
     */
    val commentAdapter: StatusCommentAdapter by inject()

    /**
     * Passed unchanged to every loadComment call. It comes from the COMMENT_ANCHOR_ID extra and
     * defaults to 0 when that extra is absent.
     */
    var anchorId = 0L
    /**
     * Starts at rootComment.totalNumber. It goes up by one for each insert and down by one for
     * each removal made here, and updateTitle shows it in the toolbar title.
     */
    private var commentCount = 0L
    /**
     * Sent with every page request, and sortText picks its label from it.
     */
    var sortAscending = true
    /**
     * The lateinit fields are set in initParams, except rootCommentView, which is set in the
     * coroutine that initViews launches. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentStatus: Status
    private lateinit var commentAllow: CommentAllow
    private lateinit var rootComment: StatusComment
    private lateinit var rootCommentView: View

    fun getRootComment(): StatusComment = rootComment

    /** The root comment's header view, as setupRecyclerView names it. */
    var mRootCommentView: View
        get() = rootCommentView
        set(value) { rootCommentView = value }

    /** Builds the root comment's header view. */
    suspend fun createRootCommentView(): View = buildRootComment()

    /**
     * The property's getter is given a different JVM name because otherwise it would compile to
     * getPresenter() and clash with the explicit override below.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: StatusCommentPresenter by inject()

    override fun getPresenter(): StatusCommentPresenter = presenter

    /**
     * Cleared once the first non-empty page has been shown.
     */
    var firstLoad = true

    // Comment id -> list position of comments removed while their deletion is pending
    val idPositionMap: MutableMap<Long, Int> by lazy { mutableMapOf<Long, Int>() }
    /**
     * On each new comment inserted at the top, every value is raised by one through a rebuilt map,
     * which keeps the stored numbers in step with rows shifting down.
     */
    private var pendingCounts = mutableMapOf<Long, Int>()
    /**
     * Becomes true only inside the inject parameter lambda, which runs when Koin first builds the
     * Transferee. That lets onDestroy skip creating one just to destroy it.
     */
    private var transfereeCreated = false
    val transferee: Transferee by inject {
        transfereeCreated = true
        parametersOf(this)
    }

    override fun getLayoutId(): Int? = 2131427378

    /**
     * The retry action reruns the same first-page load as a pull to refresh.
     */
    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch {
            loadData()
        }
    }

    /**
     * Requests a page with true as the fourth argument, where the load-more listener passes false.
     * The link colour comes from the back icon's theme attribute, so comment links match the
     * toolbar.
     */
    override suspend fun loadData() {
        presenter.loadComment(
                rootComment.id,
                anchorId,
                sortAscending,
                true,
                findViewById<IconView>(R.id.mBackIcon).resolveColor(2130903850),
                this,
                null)
    }

    /**
     * If a page is empty and nothing is listed, the hint is shown, and if rows already exist a
     * toast is shown instead. Both cases end load-more with true, which hides the end footer. A
     * non-empty page is merged into the list, load-more is completed or ended from hasMore, and
     * pull to refresh is switched on.
     */
    override fun showCommentPage(entities: CommonEntities<StatusComment>) {
        if (entities.isEmpty()) {
            if (commentAdapter.data.isEmpty()) {
                showHint(getString(2131755619))
            } else {
                ToastUtils.show(2131755609)
            }
            commentAdapter.loadMoreModule.loadMoreEnd(true)
        } else {
            // A page asked for by load-more goes after the rows shown; a reload replaces them.
            if (commentAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Loading) commentAdapter.addData(entities.list)
            else commentAdapter.setList(entities.list)
            // While hasMore is true the load-more module stays armed for the next scroll to the
            // end, and without it the footer shows that the list has ended.
            if (entities.hasMore) {
                commentAdapter.loadMoreModule.loadMoreComplete()
            } else {
                commentAdapter.loadMoreModule.loadMoreEnd()
            }
            // Refresh stays off from initViews until a first page has arrived, so a pull can't
            // race the initial load.
            findViewById<SwipeRefreshLayout>(R.id.mInnerCommentRefresh).isEnabled = true
            firstLoad = false
            showEmpty()
        }
    }

    /**
     * Stops the spinner that a pull to refresh started.
     */
    override fun onLoadFinished() {
        findViewById<SwipeRefreshLayout>(R.id.mInnerCommentRefresh).isRefreshing = false
    }

    /**
     * The three parcelable extras are dereferenced with !!, so opening this screen without any one
     * of them crashes here. commentCount is seeded from the root comment's total.
     */
    override fun initParams() {
        anchorId = intent.getLongExtra("COMMENT_ANCHOR_ID", 0L)
        rootComment = intent.getParcelableExtra("ROOT_COMMENT")!!
        commentStatus = intent.getParcelableExtra("DETAIL_STATUS")!!
        commentAllow = intent.getParcelableExtra("COMMENT_ALLOW")!!
        commentCount = rootComment.totalNumber
    }

    /**
     * Recolours the toolbar, the header views and the list from theme attributes, so a theme
     * change applies without recreating the activity. Each header lookup uses ?. because the
     * header is added later, from a coroutine, and may not exist yet.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()

        findViewById<View>(R.id.mInnerCommentDetailToolbar).setBackgroundColor(
                findViewById<View>(R.id.mInnerCommentDetailToolbar).resolveColor(2130904543))
        // The back icon gets an oval background whose colour changes while pressed.
        findViewById<IconView>(R.id.mBackIcon).background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                        findViewById<IconView>(R.id.mBackIcon).resolveColor(2130904544),
                        findViewById<IconView>(R.id.mBackIcon).resolveColor(2130904543))
                .build()
        findViewById<IconView>(R.id.mBackIcon).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).resolveColor(2130904449))
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setTextColor(
                findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).resolveColor(2130904454))
        updateStatusBar()

        commentAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mInnerCommentResendLayout)
                ?.let {
                    it.background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(it.resolveColor(2130903207)))
                            .setRipple(true, it.resolveColor(2130903209))
                            .build()
                }
        commentAdapter.headerLayout?.findViewById<AppCompatTextView>(
                R.id.mFirstText)?.let { it.setTextColor(it.resolveColor(2130904454)) }
        commentAdapter.headerLayout?.findViewById<AppCompatTextView>(
                R.id.mSecondText)?.let { it.setTextColor(it.resolveColor(2130904449)) }
        commentAdapter.headerLayout?.findViewById<AppCompatTextView>(
                R.id.mThirdText)?.let { it.setTextColor(it.resolveColor(2130904455)) }
        commentAdapter.headerLayout?.findViewById<AppCompatTextView>(
                R.id.mFourthText)?.let { it.setTextColor(it.resolveColor(2130904455)) }
        commentAdapter.headerLayout?.let { updateLikeView(it) }
        commentAdapter.headerLayout?.findViewById<LinearLayoutCompat>(
                R.id.mResendLayout)
                ?.let { it.setBackgroundColor(it.resolveColor(2130903827)) }
        commentAdapter.headerLayout?.findViewById<LinearLayoutCompat>(2131231266)
                ?.let {
                    it.background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(it.resolveColor(2130903827)))
                            .setRipple(true, it.resolveColor(2130903828))
                            .build()
                }
        findViewById<StatusView>(R.id.mStatusCommentRootContent).setTextColor(
                findViewById<StatusView>(R.id.mStatusCommentRootContent).resolveColor(2130904449))
        findViewById<View>(R.id.mStatusCommentImage).setBackgroundColor(findViewById<View>(
                R.id.mStatusCommentImage).resolveColor(2130903219))
        findViewById<RecyclerView>(R.id.mInnerCommentRv).setBackgroundColor(
                findViewById<RecyclerView>(R.id.mInnerCommentRv).resolveColor(2130903827))
        // The divider drawables capture colours when they are created, so the single existing
        // decoration is removed and rebuilt. The count check keeps this from adding a second
        // decoration.
        if (findViewById<RecyclerView>(R.id.mInnerCommentRv).itemDecorationCount == 1) {
            findViewById<RecyclerView>(R.id.mInnerCommentRv).removeItemDecorationAt(0)
            initDivider()
        }
        // Starts at 1 when a header is present so the header row is skipped. The payload makes
        // rows rebind through the adapter's payload path instead of a full bind.
        commentAdapter.notifyItemRangeChanged(
                if (commentAdapter.hasHeaderLayout()) 1 else 0,
                commentAdapter.data.size, 19)

        findViewById<LinearLayoutCompat>(R.id.mBottomCommentBar)
                .setBackgroundColor(findViewById<LinearLayoutCompat>(
                        R.id.mBottomCommentBar).resolveColor(2130904543))
        findViewById<NiceImageView>(R.id.mUserAvatar).background =
                DrawableCreator.Builder()
                        .setShape(DrawableCreator.Shape.Oval)
                        .setSolidColor(findViewById<NiceImageView>(R.id.mUserAvatar)
                                .resolveColor(2130903219))
                        .build()
        findViewById<NiceImageView>(R.id.mUserAvatar).setBorderColor(
                findViewById<NiceImageView>(R.id.mUserAvatar).resolveColor(2130903219))
        findViewById<AppCompatTextView>(R.id.mAddCommentText).setTextColor(
                findViewById<AppCompatTextView>(R.id.mAddCommentText).resolveColor(2130904455))
    }

    /**
     * Each observer is tied to this activity's lifecycle. The events carry either a comment id or
     * a whole comment, and they reconcile the changes made in place with what the background
     * services report.
     */
    override fun observeEvents() {
        super.observeEvents()
        // onUpdateCommentList suspends, so it runs in a lifecycleScope coroutine.
        LiveEventBus.get<StatusComment>("PREPARE_CREATE_COMMENT").observe(this) {
            lifecycleScope.launch {
                onUpdateCommentList(it)
            }
        }
        // Success and error are handled the same way, because refreshCommentItem copies the stored
        // comment's current type and id, whatever the outcome.
        LiveEventBus.get<Long>("POST_COMMENT_SUCCESS").observe(this) {
            refreshCommentItem(it)
        }
        LiveEventBus.get<Long>("POST_COMMENT_ERROR").observe(this) {
            refreshCommentItem(it)
        }
        // A confirmed deletion no longer needs its saved position, so the entry is dropped.
        LiveEventBus.get("DELETE_COMMENT_DRAFT_SUCCESS", Long::class.java).observe(this) {
            idPositionMap.remove(it)
        }
        LiveEventBus.get("DELETE_COMMENT_SUCCESS", Long::class.java).observe(this) {
            idPositionMap.remove(it)
        }
        // A failed deletion puts the removed comment back at its saved position through
        // resumeComment.
        LiveEventBus.get("DELETE_COMMENT_DRAFT_ERROR", StatusComment::class.java).observe(this) {
            lifecycleScope.launch {
                resumeComment(it)
            }
        }
        LiveEventBus.get("DELETE_COMMENT_ERROR", StatusComment::class.java).observe(this) {
            lifecycleScope.launch {
                resumeComment(it)
            }
        }
        // On success only the busy marker is cleared. On error the optimistic like toggle is
        // undone as well.
        LiveEventBus.get("LIKE_COMMENT_SUCCESS", Long::class.java).observe(this) {
            resetCommentState(it, false)
        }
        LiveEventBus.get("LIKE_COMMENT_ERROR", Long::class.java).observe(this) {
            resetCommentState(it, true)
        }
        LiveEventBus.get("CANCEL_LIKE_COMMENT_SUCCESS", Long::class.java).observe(this) {
            resetCommentState(it, false)
        }
        LiveEventBus.get("CANCEL_LIKE_COMMENT_ERROR", Long::class.java).observe(this) {
            resetCommentState(it, true)
        }
    }

    /**
     * The task is keyed by the comment's id as a string and carries the comment itself, so the
     * service can act on it and echo the id back in its events.
     */
    private fun sendNetworkTask(category: NetWorkCategory, comment: StatusComment) {
        val intent = Intent(this, NetWorkService::class.java)
        intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(comment.id.toString(), category, comment))
        startService(intent)
    }

    /**
     * A type of 0 marks a comment as idle, and the like handlers only act on idle comments, so
     * resetting it lets the next tap through. The root comment is matched first and uses position
     * -1, which makes toggleLikeState redraw the header instead of a row.
     */
    private fun resetCommentState(commentId: Long, revertLike: Boolean) {
        if (commentId == rootComment.id) {
            if (revertLike) toggleLikeState(rootComment, -1)
            rootComment.type = 0
        } else {
            // List rows are matched by their server id here, unlike indexOfComment, which matches
            // objectBoxId. An id that isn't listed is ignored.
            commentAdapter.data.map { it.id }.indexOf(commentId).let { position ->
                if (position != -1) {
                    val comment = commentAdapter.getItem(position)
                    if (revertLike) toggleLikeState(comment, position)
                    comment.type = 0
                    if (position != -1) commentAdapter.data[position] = comment
                }
            }
        }
    }

    /**
     * The event id is matched against objectBoxId, both in the list and through the presenter, so
     * a draft row can be found after the server gives it a real id. Copying type and id onto the
     * row moves it from its pending state to the stored one. For example, data index 0 with a
     * header becomes adapter position 1, notified with payload 3.
     */
    private fun refreshCommentItem(commentId: Long) {
        val position = indexOfComment(commentId)
        val comment = presenter.findComment(commentId)
        if (position != -1 && comment != null) {
            commentAdapter.data[position].apply {
                type = comment.type
                id = comment.id
            }
            commentAdapter.notifyItemChanged(if (commentAdapter.hasHeaderLayout()) {
                position + 1
            } else {
                position
            }, 3)
        }
    }

    /**
     * Builds the list's divider decoration. The line at originY 0, which is the header when one is
     * present, gets no divider. The last line gets a plain colour drawable, and every other line
     * gets the drawable that createDividerDrawable builds from two colours and the 58.dp and 12.dp
     * values.
     */
    fun initDivider() {
        val dividerBuilder = dividerBuilder()
        dividerBuilder.visibilityProvider(object : VisibilityProvider { override fun isDividerVisible(grid: Grid, divider: Divider) = divider.originY != 0 })
        dividerBuilder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                return if (divider.originY == grid.linesCount - 1) {
                    ColorDrawable(findViewById<RecyclerView>(R.id.mInnerCommentRv).resolveColor(2130903632))
                } else {
                    createDividerDrawable(
                            findViewById<RecyclerView>(R.id.mInnerCommentRv)
                                    .resolveColor(2130903207),
                            findViewById<RecyclerView>(R.id.mInnerCommentRv)
                                    .resolveColor(2130903720),
                            58.dp,
                            12.dp)
                }
            }
        })
        // The thickness is worked out in dp, then truncated to whole pixels. At density 3.0, 0.6dp
        // is 1.8px, which becomes 1.
        dividerBuilder.size(0.6f.dp.toInt(), TypedValue.COMPLEX_UNIT_PX)
        val decoration: BaseDividerItemDecoration = dividerBuilder.build()
        decoration.addTo(findViewById<RecyclerView>(R.id.mInnerCommentRv))
    }

    /**
     * Chooses the icon glyph and the colour of the icon and count from isLiked. A count of zero
     * hides the count view, and any other count shows the preformatted likedCountStr, not the raw
     * number.
     */
    fun updateLikeView(view: View) {
        val likeIcon = view.findViewById<IconView>(R.id.mInnerCommentLikeIcon)
        val likeCountView = view.findViewById<AppCompatTextView>(R.id.mInnerCommentLikeCount)
        if (rootComment.isLiked) {
            likeIcon.setText(2131755454)
            likeIcon.setTextColor(likeIcon.resolveColor(2130903633))
            likeCountView.setTextColor(likeCountView.resolveColor(2130903633))
        } else {
            likeIcon.setText(2131755453)
            likeIcon.setTextColor(likeIcon.resolveColor(2130904455))
            likeCountView.setTextColor(likeCountView.resolveColor(2130904455))
        }
        if (rootComment.likedCount == 0L) {
            likeCountView.visibility = View.GONE
        } else {
            likeCountView.text = rootComment.likedCountStr
            likeCountView.visibility = View.VISIBLE
        }
    }

    /**
     * Inflates the header with the RecyclerView as parent, only to get layout params. attachToRoot
     * is false because the adapter attaches the view itself as its header.
     */
    @SuppressLint("CutPasteId")
    suspend fun buildRootComment(): View {
        val view = layoutInflater.inflate(2131427509,
                findViewById<RecyclerView>(R.id.mInnerCommentRv),
                false)
        // simpleUser is dereferenced with !!, so a root comment without a user crashes here.
        view.findViewById<AvatarView>(R.id.mAvatarView).bindAvatar(rootComment.simpleUser!!)
        view.findViewById<AppCompatImageView>(R.id.mInnerCommentActionIcon).setOnClickListener {
            val intent = Intent(this, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", rootComment.simpleUser!!.screenName)
            intent.putExtra("USER_ID", "")
            startActivity(intent)
        }
        view.findViewById<AppCompatTextView>(R.id.mFirstText).text = rootComment.firstText
        view.findViewById<AppCompatTextView>(R.id.mSecondText).text = rootComment.secondText
        view.findViewById<AppCompatTextView>(R.id.mThirdText).text =
                rootComment.createdAt.formatCreatedAt()
        view.findViewById<AppCompatTextView>(R.id.mFourthText).text = rootComment.fourthText
        updateLikeView(view)
        // Acts only while the comment is idle, then marks it with type 2 so repeated taps are
        // ignored until an event resets it. The task category is read before toggleLikeState flips
        // isLiked, so a liked comment sends CANCEL_LIKE_COMMENT.
        view.findViewById<LinearLayoutCompat>(R.id.mLikeCommentLayout).setOnClickListener {
            if (rootComment.type == 0L) {
                rootComment.type = 2
                sendNetworkTask(if (rootComment.isLiked) {
                    NetWorkCategory.CANCEL_LIKE_COMMENT
                } else {
                    NetWorkCategory.LIKE_COMMENT
                }, rootComment)
                toggleLikeState(rootComment, -1)
            }
        }
        val contentView = view.findViewById<StatusView>(R.id.mStatusCommentRootContent)
        val content = rootComment.buildContentText(false, false)
        val urls = rootComment.urlStructList
        // Uses the same link colour as loadData, so links in the header and in the rows look the
        // same.
        val colorText = findViewById<IconView>(R.id.mBackIcon).resolveColor(2130903850)
        contentView.text = StatusContentParser.buildCommentContentSpan(
                content, 20.sp, null, this, colorText, false, null, null, urls)
        // An image is shown only when the comment has URL structs, a non-null image and a positive
        // width. In every other case the image container is hidden.
        if (!rootComment.urlStructList.isNullOrEmpty()) {
            val imageLayout = view.findViewById<ViewGroup>(R.id.mStatusCommentImage)
            val data = rootComment.image
            if (data != null) {
                if (data.width > 0) {
                    // Loads at the stored width and height, so the view is sized before the bitmap
                    // arrives.
                    imageLoader().asDrawable().load(data.suitableUrl)
                            .override(data.width, data.height)
                            .into(view.findViewById<ImageView>(R.id.mSingleImage))
                    view.findViewById<AppCompatTextView>(R.id.mImageLabelText).text = data.label
                    view.findViewById<AppCompatTextView>(R.id.mImageLabelText).visibility =
                            if (data.label == "") View.GONE else View.VISIBLE
                    // A click opens the full-size URL in the Transferee viewer, and a long press
                    // passes the image URI to openImage. A null largeUrl makes the click do
                    // nothing.
                    imageLayout.setOnClickListener {
                        val url = data.largeUrl
                        if (url != null) {
                            transferee.apply(buildCommentImageTransferConfig(
                                    url,
                                    view.findViewById<ImageView>(R.id.mSingleImage),
                                    Transferee.OnTransfereeLongClickListener { _, imageUri, _ -> openImage(imageUri) }))
                            transferee.show(object : Transferee.OnTransfereeStateChangeListener {
                                // The status bar styling is applied again after the viewer closes.
                                override fun onDismiss() {
                                    updateStatusBar()
                                }

                                override fun onShow() {}
                            })
                        }
                    }
                } else {
                    imageLayout.visibility = View.GONE
                }
            } else {
                imageLayout.visibility = View.GONE
            }
        } else {
            view.findViewById<ViewGroup>(R.id.mStatusCommentImage).visibility = View.GONE
        }
        // The header layout has its own list view with this id, and it is hidden in the header.
        view.findViewById<RecyclerView>(R.id.mInnerCommentRv).visibility = View.GONE
        return view
    }

    /**
     * The count is formatted by formatCount with argument 1 and placed into the title format
     * string.
     */
    fun updateTitle() {
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text = resources.getString(
                2131755540, commentCount.formatCount(1))
    }

    /**
     * Matches by objectBoxId and returns an index into the data list, not an adapter position. It
     * returns -1 when no row matches.
     */
    fun indexOfComment(id: Long): Int {
        return commentAdapter.data.map { it.objectBoxId }.indexOf(id)
    }

    /**
     * The presenter is attached before any load can call back. The header is built in a coroutine
     * because buildRootComment suspends, so the adapter may be set on the RecyclerView before its
     * header exists.
     */
    override fun initViews() {
        super.initViews()

        presenter.attachView(this)
        applyStatusBarPadding(findViewById<RelativeLayout>(R.id.mInnerCommentLayout))
        updateStatusBar()
        updateTitle()
        findViewById<IconView>(R.id.mBackIcon).setOnClickListener(
                InnerCommentBackClickListener(this))
        findViewById<SwipeRefreshLayout>(R.id.mInnerCommentRefresh).setOnRefreshListener {
            lifecycleScope.launch {
                loadData()
            }
        }
        // Change animations are off so the many payload updates rebind in place instead of
        // cross-fading the row.
        findViewById<SwipeRefreshLayout>(R.id.mInnerCommentRefresh).isEnabled = false
        (findViewById<RecyclerView>(R.id.mInnerCommentRv).itemAnimator as DefaultItemAnimator)
                .supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.mInnerCommentRv).layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            rootCommentView = buildRootComment()
            commentAdapter.addHeaderView(rootCommentView)
        }
        findViewById<RecyclerView>(R.id.mInnerCommentRv).adapter = commentAdapter
        initDivider()
        // Requests the next page with false as the fourth argument, and showCommentPage appends it
        // because the load-more status is then Loading.
        commentAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                presenter.loadComment(
                        rootComment.id,
                        anchorId,
                        sortAscending,
                        false,
                        findViewById<IconView>(R.id.mBackIcon).resolveColor(2130903850),
                        this@InnerCommentDetailActivity,
                        null)
            }
        }
        // The current account and its user are dereferenced with !!, so this screen needs a
        // signed-in account.
        imageLoader().load(GlobalApp.currentAccount!!.user!!.avatarLarge).circleCrop().into(
                findViewById<NiceImageView>(R.id.mUserAvatar)
        )
    }

    /**
     * Tapping the toolbar hands control to InnerCommentTopScrollListener. Child click ids must be
     * registered with the adapter before the child click listener can receive taps on those views.
     */
    override fun initData() {
        findViewById<View>(R.id.mInnerCommentDetailToolbar).setOnClickListener(
                InnerCommentTopScrollListener(this))
        commentAdapter.addChildClickViewIds(
                R.id.mLikeCommentLayout,
                R.id.mInnerCommentActionIcon,
                R.id.mStatusCommentRootContent,
                R.id.mStatusCommentImage)
        // A comment of type 2 is still being processed, so only a toast is shown. Type 0 opens a
        // menu of 4 entries. The author's own comment adds one entry, and a filtered comment adds
        // one more, up to 6. Type 3 gets a 2-entry menu, and any other type throws.
        commentAdapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val comment = baseQuickAdapter.data[position] as StatusComment
            if (comment.type == 2L) {
                ToastUtils.show(2131755184)
            } else {
                val buildItemDialog = com.lxj.xpopup.XPopup.Builder(this@InnerCommentDetailActivity).asDownList(null,
                        when (comment.type) {
                            0L -> {
                                if (comment.simpleUser!!.id == GlobalApp.currentAccount!!.user!!.id) {
                                    if (comment.isFiltered) {
                                        listOf(getString(2131755207),
                                                getString(2131755781),
                                                getString(2131755785),
                                                getString(2131755192),
                                                getString(2131755235),
                                                getString(2131755162))
                                    } else {
                                        listOf(getString(2131755207),
                                                getString(2131755781),
                                                getString(2131755785),
                                                getString(2131755192),
                                                getString(2131755235))
                                    }
                                } else {
                                    if (comment.isFiltered) {
                                        listOf(getString(2131755207),
                                                getString(2131755781),
                                                getString(2131755785),
                                                getString(2131755192),
                                                getString(2131755162))
                                    } else {
                                        listOf(getString(2131755207),
                                                getString(2131755781),
                                                getString(2131755785),
                                                getString(2131755192))
                                    }
                                }
                            }
                            3L -> {
                                listOf(getString(2131755799),
                                        getString(2131755235))
                            }
                            else -> throw Exception()
                        },
                        selectListener = CommentActionListener(
                                this@InnerCommentDetailActivity,
                                comment,
                                position))
                buildItemDialog.show()
            }
        }
        // The like branch follows the same rule as the header: it acts only on idle comments, and
        // it reads the category before toggling.
        commentAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val comment = baseQuickAdapter.data[position] as StatusComment
            when (view.id) {
                R.id.mLikeCommentLayout -> {
                    if (comment.type == 0L) {
                        comment.type = 2
                        sendNetworkTask(if (comment.isLiked) {
                            NetWorkCategory.CANCEL_LIKE_COMMENT
                        } else {
                            NetWorkCategory.LIKE_COMMENT
                        }, comment)
                        toggleLikeState(comment, position)
                    }
                }
                R.id.mInnerCommentActionIcon -> {
                    val intent = Intent(this, ProfileActivity::class.java)
                    intent.putExtra("USER_SCREEN_NAME", comment.simpleUser!!.screenName)
                    intent.putExtra("USER_ID", "")
                    startActivity(intent)
                }
                // A tap on the text that no span has handled is passed on to the row's parent, so
                // it opens the same menu as tapping the row.
                R.id.mStatusCommentRootContent -> {
                    // A tag of "1" marks a click that a span inside the text already handled
                    if (view.tag == null || "1" != view.tag.toString()) {
                        val parent = view.parent as View
                        parent.performClick()
                    }
                }
                // Looks for the image view inside the tapped container and previews the large URL.
                // It does nothing when the image or its URL is null.
                R.id.mStatusCommentImage -> {
                    val data = comment.image
                    if (data != null) {
                        val url = data.largeUrl
                        if (url != null) {
                            transferee.apply(buildCommentImageTransferConfig(
                                    url,
                                    view.findViewById<ImageView>(R.id.mSingleImage),
                                    Transferee.OnTransfereeLongClickListener { _, imageUri, _ -> openImage(imageUri) }))
                            transferee.show(object : Transferee.OnTransfereeStateChangeListener {
                                override fun onDismiss() {
                                    updateStatusBar()
                                }

                                override fun onShow() {}
                            })
                        }
                    }
                }
            }
        }
        // Type 0 with no comment starts a reply to the root comment.
        findViewById<AppCompatTextView>(R.id.mAddCommentText).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        prepareSendComment(0, null)
                    }
                })
    }

    /**
     * Ties the status bar to the toolbar and its theme colour. autoDarkModeEnable switches to dark
     * status-bar icons when the colour is light enough, with 0.3f passed as the threshold. Only
     * navigationBarMode 0 makes the navigation bar transparent and hidden.
     */
    fun updateStatusBar() {
        val bar = ImmersionBar.with(this)
        bar.titleBar(findViewById<View>(R.id.mInnerCommentDetailToolbar))
        bar.statusBarColorInt(findViewById<View>(R.id.mInnerCommentDetailToolbar).themeColor(2130904543))
        bar.autoDarkModeEnable(true, 0.3f)
        if (GlobalApp.appSetting.navigationBarMode == 0) {
            bar.transparentNavigationBar()
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.init()
    }

    val sortText: String
        get() {
            return when (sortAscending) {
                true -> getString(2131755855)
                false -> getString(2131755856)
            }
        }

    /**
     * Binds display fields on the incoming comment, then either replaces the row with the same
     * objectBoxId or inserts the comment at the top. A draft sent twice with the same temporary
     * objectBoxId therefore updates one row and doesn't add a second.
     */
    suspend fun onUpdateCommentList(comment: StatusComment) {
        val colorColorText = findViewById<IconView>(R.id.mBackIcon).resolveColor(2130903850)
        comment.bindCommentItem(false, colorColorText, null, this)
        // With no rows there is nothing to match, so the comment is inserted directly and the
        // empty state is updated.
        if (commentAdapter.data.isEmpty()) {
            commentAdapter.addData(0, comment)
            commentCount += 1
            updateTitle()
            showEmpty()
        } else {
            val index = indexOfComment(comment.objectBoxId)
            if (index != -1) {
                commentAdapter.data[index] = comment
                commentAdapter.notifyItemChanged(if (commentAdapter.hasHeaderLayout()) {
                    index + 1
                } else {
                    index
                }, 3)
            } else {
                commentAdapter.addData(0, comment)
                commentCount += 1
                updateTitle()
                // Each saved count shifts by one because the new row now sits above every existing
                // row.
                this.pendingCounts = this.pendingCounts.mapValues { it.value + 1 }.toMutableMap()
            }
        }
        // With fewer than 20 rows, load-more is ended so the footer doesn't ask for another page.
        if (commentAdapter.data.size < 20) {
            commentAdapter.loadMoreModule.loadMoreEnd(true)
            commentAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Status levels 16, 14360, 14362 and 30744 block commenting with a toast before any permission
     * check. Type 0 opens the compose screen, type 1 resends a stored draft, and any other type
     * does nothing.
     */
    fun prepareSendComment(type: Int, comment: StatusComment?) {
        when (commentStatus.level) {
            16, 14360, 14362, 30744 -> {
                ToastUtils.show(2131755618)
                return
            }
        }
        if (commentAllow.allowComment) {
            when (type) {
                0 -> {
                    val intent = Intent(this, PostCommentActivity::class.java)
                    val simpleUser = GlobalApp.currentAccount!!.user!!.buildSimpleUser()
                    val replyTo = comment ?: rootComment
                    // The draft starts with type 1 and a temporary objectBoxId from
                    // generateTempId. That id is how onUpdateCommentList and refreshCommentItem
                    // later find its row. The draft replies to the given comment, or to the root
                    // comment when none is given.
                    val draftComment = StatusComment(
                            type = 1L,
                            statusId = commentStatus.id,
                            targetCommentId = replyTo.id,
                            simpleUser = simpleUser,
                            objectBoxId = generateTempId(),
                            simpleStatus = SimpleStatus(
                                    id = commentStatus.id,
                                    simpleUser = commentStatus.simpleUser,
                                    content = commentStatus.content,
                                    urlStructList = commentStatus.urlStructList,
                                    showBulletin = commentStatus.showBulletin,
                                    level = commentStatus.level),
                            replyComment = replyTo)
                    intent.putExtra("COMMENT_ALLOW", commentAllow)
                    intent.putExtra("DRAFT_COMMENT", draftComment)
                    // The reply header is added only when a specific comment was chosen, not for a
                    // reply to the root.
                    intent.putExtra("ADD_REPLY_HEADER", comment != null)
                    startActivity(intent)
                }
                1 -> {
                    // Resending needs a comment, and without one the method returns. If the
                    // presenter has no stored draft for that comment, nothing is queued.
                    val realComment = comment ?: return
                    val draft = presenter.getCommentDraft(realComment)
                    if (draft != null) {
                        val intent = Intent(this, PostCommentService::class.java)
                        // The task is keyed by the draft's objectBoxId and carries no comment, so
                        // the service works from its stored draft.
                        intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(draft.objectBoxId.toString(),
                                NetWorkCategory.RESEND_POST_COMMENT, null))
                        startService(intent)
                    }
                }
            }
        } else {
            // Privilege 3 asks the user to confirm. Confirming sets allowComment to true and calls
            // this method again, which then takes the allowed branch. Every other privilege shows
            // the server's errorTxt, or a fallback message when that text is empty.
            when (commentAllow.commentPrivilege) {
                3 -> {
                    com.lxj.xpopup.XPopup.Builder(this@InnerCommentDetailActivity).asCenterConfirm("",
                            getString(2131755907), getString(2131755126), getString(2131755342),
                            {
                                commentAllow.allowComment = true
                                prepareSendComment(type, comment)
                            },
                            {}).show()
                }
                5 -> {
                    if (commentAllow.errorTxt.isNotEmpty()) {
                        ToastUtils.show(commentAllow.errorTxt)
                    } else {
                        ToastUtils.show(2131755139)
                    }
                }
                else -> {
                    if (commentAllow.errorTxt.isNotEmpty()) {
                        ToastUtils.show(commentAllow.errorTxt)
                    } else {
                        ToastUtils.show(2131755139)
                    }
                }
            }
        }
    }

    /**
     * Puts back a comment whose deletion failed. The comment must have an entry in idPositionMap,
     * or the !! throws. Its content span is rebuilt from the raw text before the row is inserted
     * at its old index.
     */
    suspend fun resumeComment(comment: StatusComment) {
        val position = idPositionMap[comment.id]!!
        val content = comment.text
        val urls = comment.urlStructList
        val colorText = findViewById<IconView>(R.id.mBackIcon).resolveColor(2130903850)
        comment.contentSpan = StatusContentParser.buildCommentContentSpan(
                content, 20.sp, null, this, colorText, false, null, null, urls)
        addOrRemoveComment(position, comment)
        idPositionMap.remove(comment.id)
    }

    /**
     * Flips isLiked and moves likedCount one step to match. For example, 9 not liked becomes 10
     * liked, and likedCountStr is reformatted from 10. A position of -1 means the root comment, so
     * the header is redrawn. Any other position replaces that row and notifies it with payload 4,
     * shifted by one when a header is present.
     */
    fun toggleLikeState(comment: StatusComment, position: Int) {
        comment.isLiked = !comment.isLiked
        comment.likedCount = if (comment.isLiked) {
            comment.likedCount + 1
        } else {
            comment.likedCount - 1
        }
        comment.likedCountStr = comment.likedCount.formatCount(1)
        if (position == -1) {
            updateLikeView(rootCommentView)
        } else {
            commentAdapter.data[position] = comment
            commentAdapter.notifyItemChanged(
                    if (commentAdapter.hasHeaderLayout()) {
                        position + 1
                    } else {
                        position
                    }, 4)
        }
    }

    // A null comment removes the item at the position, otherwise the comment is inserted there
    fun addOrRemoveComment(position: Int, comment: StatusComment?) {
        // Both branches keep commentCount in step with the change to the list, and the title is
        // updated afterwards. The position is a data index.
        if (comment == null) {
            commentCount -= 1
            commentAdapter.removeAt(position)
        } else {
            commentCount += 1
            commentAdapter.addData(position, comment)
        }
        updateTitle()
    }

    override fun onMentionClick(view: View, at: String) {
        val name = at.substring(1)
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("USER_SCREEN_NAME", name)
        intent.putExtra("USER_ID", "")
        startActivity(intent)
    }

    override fun onCommentReply(rootComment: StatusComment, content: String) {

    }

    /**
     * The email link is opened in WebViewActivity, passed under the LOGIN_VERIFY_URL extra.
     */
    override fun onEmailClick(view: View, url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("LOGIN_VERIFY_URL", url)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Searches for the topic and passes source 3 to the results screen.
     */
    override fun onTopicClick(view: View, topic: String) {
        val intent = Intent(this, SearchResultActivity::class.java)
        intent.putExtra("SEARCH_KEYWORD", topic)
        intent.putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
        startActivity(intent)
    }

    override fun onTextClick(user: String) {}

    /**
     * openUrl may use the shared Transferee, and the callback passed to it reapplies the status
     * bar.
     */
    override fun onUrlClick(view: View, urlStruct: UrlStruct) {
        urlStruct.openUrl(this, transferee) {
            updateStatusBar()
        }
    }

    /**
     * The root comment is returned to the caller, so like changes made here reach the previous
     * screen.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("ROOT_COMMENT", rootComment))
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a Transferee that Koin actually built is destroyed, and reading the property
        // otherwise would build one.
        if (transfereeCreated) {
            transferee.destroy()
        }
    }

    /**
     * Resolves the adapter through the Koin instance that CoroutineUtils.getKoin returns for the
     * component, with no qualifier and no parameters.
     */
    private class CommentAdapterProvider(private val component: ComponentCallbacks, qualifier: Qualifier?, p2: (() -> ParametersHolder)?) :
        () -> StatusCommentAdapter? {
        override fun invoke(): StatusCommentAdapter? = CoroutineUtils.getKoin(component).get(StatusCommentAdapter::class, null, null)
    }

    /**
     * Unlike the other two providers, it passes the given parameters on, which is how the
     * Transferee receives its constructor argument.
     */
    private class TransfereeProvider(private val component: ComponentCallbacks, qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) :
        () -> Transferee? {
        override fun invoke(): Transferee?  = CoroutineUtils.getKoin(component).get(Transferee::class, null, parameters)
    }

    private class StatusCommentPresenterProvider(private val component: ComponentCallbacks, qualifier: Qualifier?, p2: (() -> ParametersHolder)?) :
        () -> StatusCommentPresenter? {
        override fun invoke(): StatusCommentPresenter? = CoroutineUtils.getKoin(component).get(StatusCommentPresenter::class, null, null)
    }

    /**
     * Sends one LiveEventBus payload to a handler chosen by id. Ids 0 and 6 clear the busy state,
     * 1 and 7 also undo the like, 2 and 3 refresh the row, and 4 drops the saved position. Any
     * other id throws, and a null payload fails at the !!.
     */
    private class CommentEventObserver(private val id: Int, private val act: Any):
        Observer<Long> {
        override fun onChanged(t: Long?) {
            val parentId = t!!
            val act = act as InnerCommentDetailActivity
            when (id) {
                0 -> {
                    act.resetCommentState(parentId, false)
                }

                1 -> {
                    act.resetCommentState(parentId, true)
                }

                2 -> {
                    act.refreshCommentItem(parentId)
                }

                3 -> {
                    act.refreshCommentItem(parentId)
                }

                4 -> {
                    act.idPositionMap.remove(parentId)
                }

                // The presenter removes the comment unless its saved position is -1, and the saved
                // entry is dropped either way.
                5 -> {
                    val value = act.idPositionMap[parentId]
                    if (value == null || value != -1)
                        act.presenter.removeComment(parentId)

                    act.idPositionMap.remove(parentId)
                }

                6 -> {
                    act.resetCommentState(parentId, false)
                }

                7 -> {
                    act.resetCommentState(parentId, true)
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * The act argument is cast to InnerCommentDetailActivity when a click arrives, and any id
     * other than 0 or 1 throws.
     */
    private class CommentActionClickListener(private val id: Int, private val act: Any): View.OnClickListener
    {
        override fun onClick(v: View?) {
            when (id)
            {
                0 -> { // 进入个人页
                    val user = (act as InnerCommentDetailActivity).getRootComment().simpleUser!!
                    val intent =
                        Intent(act, ProfileActivity::class.java)
                    intent.putExtra("USER_SCREEN_NAME", user.screenName)
                    intent.putExtra("USER_ID", "")

                    act.startActivity(intent)
                }
                1 -> { // 点赞或取消赞
                    // Follows the header's like rule: it acts only on an idle root comment, marks
                    // it busy, and sends a task chosen before the toggle flips isLiked.
                    val isLike = (act as InnerCommentDetailActivity).getRootComment().type == 0L
                    if (isLike)
                    {
                        act.getRootComment().type = 2L
                        act.sendNetworkTask(
                            if (act.getRootComment().isLiked)
                                NetWorkCategory.CANCEL_LIKE_COMMENT else NetWorkCategory.LIKE_COMMENT,
                            act.getRootComment()
                        )

                        act.toggleLikeState(act.getRootComment(), -1)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Shows a divider only when it is not vertical, not the line at originY 1, and neither the
     * first nor the last divider.
     */
    private class DividerFilter: VisibilityProvider {
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            return (
                !divider.orientation.isVertical
                        && (!divider.orientation.isHorizontal || divider.originY != 1)
                        && !divider.isFirstDivider
                        && !divider.isLastDivider)
        }
    }

    /**
     * Opens the image's large URL in the activity's Transferee, anchored on the mSingleImage view
     * inside the container, and reapplies the status bar when the preview closes.
     */
    private class ImageClickListener(private val activity: InnerCommentDetailActivity,
                                     private val image: Image,
                                     private val imageContainer: View)
        : View.OnClickListener {

        class ImagePreviewCallback(private val clickListener: ImageClickListener)
            : Transferee.OnTransfereeLongClickListener {
            /**
             * A long press on the preview hands the URI to openImageUri, and a null URI fails at
             * the !!.
             */
            override fun onLongClick(view: ImageView?, uri: String?, position: Int) {
                openImageUri(clickListener.activity, uri!!)
            }
        }

        class PreviewDismissCallback(private val clickListener: ImageClickListener) :
            Transferee.OnTransfereeStateChangeListener  {
            override fun onDismiss() {
                clickListener.activity.updateStatusBar()
            }

            override fun onShow() {
            }

        }

        override fun onClick(v: View?) {
            val transferee = activity.transferee
            transferee.apply(
                buildTransferConfig(
                    activity,
                    this.image.largeUrl, imageContainer.findViewById(R.id.mSingleImage),
                    ImagePreviewCallback(this)
                )
            )
            transferee.show(PreviewDismissCallback(this))
        }
    }

    /** A new comment is merged into the list as onUpdateCommentList merges drafts. */
    private suspend fun addComment(comment: StatusComment) = onUpdateCommentList(comment)

    /** A changed comment replaces its row, found by objectBoxId, as onUpdateCommentList does. */
    private suspend fun refreshComment(comment: StatusComment) = onUpdateCommentList(comment)

    private suspend fun onCommentAdded(status: StatusComment): Unit {
        addComment(status)
    }

    private suspend fun onCommentUpdated(status: StatusComment): Unit {
        refreshComment(status)
    }

    private suspend fun onCommentRefreshed(status: StatusComment): Unit {
        refreshComment(status)
    }

    /** The comment menu's reply and like actions, under the name its listener calls. */
    fun handleCommentAction(type: Int, comment: StatusComment?) = prepareSendComment(type, comment)

    /** The status whose comment thread this page shows. */
    val mCommentStatus: Status get() = commentStatus

    /**
     * Lets code that only holds an activity reference queue a network task through the private
     * member of the same name.
     */
    companion object {
        /** Queues [comment] under [category] on the network service for [activity]. */
        @JvmStatic
        fun sendNetworkTask(activity: InnerCommentDetailActivity, category: NetWorkCategory, comment: StatusComment) =
            activity.sendNetworkTask(category, comment)
    }
}
