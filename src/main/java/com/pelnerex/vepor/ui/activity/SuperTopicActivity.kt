/*
 * Shows one topic page identified by a container id: a blurred header, check-in and follow
 * controls, an optional bottom card and a tabbed pager of channel fragments. initParams reads the
 * id, initViews attaches the injected presenter and shows a loading overlay while app-bar
 * scrolling is off, and loadData asks the presenter to refresh, which ends in showSuperTopicPage
 * filling the views and turning scrolling on. Check-in and follow taps update the shared pageInfo
 * and labels at once, then queue a NetWorkTask for LowNetWorkService. observeEvents applies the
 * LiveEventBus results to that same pageInfo. The app-bar offset listener is attached only while
 * resumed and swaps the toolbar between expanded and collapsed colors.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.RequestOptions
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.base.LoadState
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.CheckInTask
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.SuperTopicPageInfo
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.adapter.SuperTopicPagerAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.noober.background.drawable.DrawableCreator
import app.core.base.glide.BlurTransformation
import com.pelnerex.vepor.glide.GlideApp
import app.mvp.contract.SuperTopicPresenter
import app.mvp.contract.SuperTopicView
import app.ui.base.PageStateController
import app.ui.callback.DialogCancelIgnoreListener
import app.ui.callback.DialogCancelNoOpListener
import app.ui.callback.SuperTopicConfirmListener
import app.ui.callback.SuperTopicMenuListener
import app.core.base.ui.callback.SuperTopicTabSelectedListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.dp
import app.util.dpToPxInt
import app.util.getColorCompat
import app.util.ViewUtils.getStringRes
import app.util.getThemeColor
import app.common.ext.context.isNightMode
import app.support.view.ext.util.parseParams
import app.support.view.ext.util.setScrollEnabled
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import kotlin.math.abs

/**
 * Acts as the presenter's view through SuperTopicView and as its own app-bar offset listener,
 * which onResume registers and onPause removes.
 */
class SuperTopicActivity : BaseMvpActivity<SuperTopicPresenter>(),
    AppBarLayout.OnOffsetChangedListener, SuperTopicView {

    companion object {
        /**
         * Passed as both the enter and exit animation to overridePendingTransition; 0 there means
         * no animation.
         */
        const val NO_FLAG = 0
    }

    /**
     * Stays null until showSuperTopicPage stores it, so the check-in, follow, post and search
     * handlers do nothing before the page loads. Handlers and event observers change this one
     * object in place: followRelation, isCheckIn, checkInDesc and checkInOperation.
     */
    var pageInfo: SuperTopicPageInfo? = null
    /**
     * Sent to the presenter on every load and retry, and handed to the pager adapter for the
     * channel fragments.
     */
    var containerId = ""

    override fun getLayoutId(): Int? {
        return R.layout.activity_super_topic
    }

    /**
     * Koin resolves the presenter on first access; getPresenter and all direct calls share this
     * one instance.
     */
    val presenterLazy: SuperTopicPresenter by inject()
    override fun getPresenter(): SuperTopicPresenter {
        return presenterLazy
    }

    /**
     * The first load passes false, while the retry action passes true for the same container.
     */
    override suspend fun loadData() {
        presenterLazy.refreshSuperTopic(false, containerId)
    }

    /**
     * The lambda starts a coroutine on lifecycleScope, so a retry still running is cancelled when
     * the activity is destroyed. initViews hands this lambda to the page-state controller.
     */
    override fun getRetryAction(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenterLazy.refreshSuperTopic(true, containerId)
            }
        }
    }

    override fun initParams() {
        // A missing extra becomes an empty string, not null, so later calls always get a String.
        containerId = intent.getStringExtra("CONTAINER_ID").orEmpty()
    }

    /**
     * Every color here is read from the view's current theme attributes, so running this again
     * after a theme change recolors the toolbar, tabs, bottom card, bottom bar and post box.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        findViewById<CollapsingToolbarLayout>(R.id.mToolbarLayout)
            .setBackgroundColor(findViewById<CollapsingToolbarLayout>(R.id.mToolbarLayout).getThemeColor(R.attr.colorSurface))
        findViewById<CollapsingToolbarLayout>(R.id.mToolbarLayout).setContentScrim(
            ColorDrawable(findViewById<CollapsingToolbarLayout>(R.id.mToolbarLayout).getThemeColor(R.attr.colorSurface))
        )
        findViewById<AppCompatImageView>(R.id.mSuperTopicHeaderImage)
            .setBackgroundColor(
                findViewById<AppCompatImageView>(R.id.mSuperTopicHeaderImage).getThemeColor(
                    R.attr.background
                )
            )
        // The header is INVISIBLE only until showSuperTopicPage makes it VISIBLE. So the flat,
        // blurred theme placeholder is redrawn only before the page loads, and the loaded cover
        // image is never replaced.
        if (findViewById<RelativeLayout>(R.id.mHeaderContainer).visibility == View.INVISIBLE) {
            GlideApp.with(this)
                .load(
                    findViewById<View>(R.id.mLoadingScope)
                        .getThemeColor(R.attr.background)
                        .toDrawable()
                )
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 15)))
                .into(findViewById<AppCompatImageView>(R.id.mSuperTopicHeaderImage))
        }
        findViewById<RelativeLayout>(R.id.mBottomCardContainer)
            .setBackgroundColor(findViewById<RelativeLayout>(R.id.mBottomCardContainer).getThemeColor(R.attr.colorSurface))
        findViewById<AppCompatTextView>(R.id.mBottomCardDesc).setTextColor(
            findViewById<AppCompatTextView>(R.id.mBottomCardDesc).getThemeColor(R.attr.iconColor)
        )
        findViewById<View>(R.id.mBottomCardDivider)
            .setBackgroundColor(findViewById<View>(R.id.mBottomCardDivider).getThemeColor(R.attr.dividerColor))
        findViewById<TabLayout>(R.id.mSuperTopicTabNav)
            .setBackgroundColor(findViewById<TabLayout>(R.id.mSuperTopicTabNav).getThemeColor(R.attr.colorSurface))
        findViewById<TabLayout>(R.id.mSuperTopicTabNav).setTabTextColors(
            findViewById<TabLayout>(R.id.mSuperTopicTabNav).getThemeColor(R.attr.textPrimaryOnSurface),
            findViewById<TabLayout>(R.id.mSuperTopicTabNav).getThemeColor(R.attr.colorPrimary)
        )
        findViewById<LinearLayout>(R.id.mBottomBar)
            .setBackgroundColor(findViewById<LinearLayout>(R.id.mBottomBar).getThemeColor(R.attr.colorSurface))
        findViewById<AppCompatTextView>(R.id.mFocusState).setTextColor(
            findViewById<AppCompatTextView>(R.id.mFocusState).getThemeColor(R.attr.textPrimaryOnSurface)
        )
        findViewById<IconView>(R.id.mIconPostEdit)
            .setTextColor(
                findViewById<IconView>(R.id.mIconPostEdit).getThemeColor(R.attr.iconColor)
            )
        findViewById<AppCompatTextView>(R.id.mPostBoxHint)
            .setTextColor(
                findViewById<AppCompatTextView>(R.id.mPostBoxHint).getThemeColor(R.attr.iconColor)
            )
        // A 100dp corner radius is more than half the box height, which gives the post box fully
        // rounded ends.
        findViewById<LinearLayoutCompat>(R.id.mPostBoxContainer).background = DrawableCreator.Builder()
            .setSolidColor(
                findViewById<LinearLayoutCompat>(R.id.mPostBoxContainer).getThemeColor(
                    R.attr.colorSurfaceVariant
                )
            )
            .setCornersRadius(100f.dp)
            .build()
        // The status bar is set up again because its colors depend on the theme.
        setupStatusBar()
    }

    /**
     * Used by showSuperTopicPage, by the check-in tap for its immediate update, and by the
     * check-in event observer. Each caller passes the full state, and the icon glyph, its color
     * and the description text are all rewritten together.
     */
    fun setCheckInState(isCheckIn: Boolean, checkInDesc: String) {
        if (isCheckIn) {
            findViewById<IconView>(R.id.mIconCheckIn).text =
                getStringRes(R.string.icon_super_topic_checked)
            findViewById<IconView>(R.id.mIconCheckIn).setTextColor(
                getColorCompat(
                    R.color.checked
                )
            )
        } else {
            findViewById<IconView>(R.id.mIconCheckIn).text =
                getStringRes(R.string.icon_super_topic_uncheck)
            findViewById<IconView>(R.id.mIconCheckIn).setTextColor(
                getColorCompat(
                    R.color.white
                )
            )
        }
        findViewById<AppCompatTextView>(R.id.mCheckInDesc).text = checkInDesc
    }

    /**
     * 展示超话信息
     */
    override fun showSuperTopicPage(pageInfo: SuperTopicPageInfo) {
        // The object is kept so that click handlers and event observers read and change the same
        // instance.
        this.pageInfo = pageInfo
        pageInfo.apply {
            findViewById<AppCompatTextView>(R.id.mToolbarTitle).text = pageNavTitle
            // The same picture is loaded twice: blurred into the background header and unchanged
            // into the foreground header image.
            GlideApp.with(this@SuperTopicActivity)
                .load(pagePic).apply(
                    RequestOptions.bitmapTransform(
                        BlurTransformation(
                            25,
                            15
                        )
                    )
                )
                .into(findViewById<AppCompatImageView>(R.id.mSuperTopicHeaderImage))
            GlideApp.with(this@SuperTopicActivity).load(pagePic)
                .into(findViewById<AppCompatImageView>(R.id.mHeaderImage))
            findViewById<AppCompatTextView>(R.id.mPageTitle).text = pageTitle
            GlideApp.with(this@SuperTopicActivity)
                .load(titleIcon)
                .into(findViewById<AppCompatImageView>(R.id.mPageTitleIcon))
            findViewById<AppCompatTextView>(R.id.mPageDesc1).text = pageDesc1
            findViewById<AppCompatTextView>(R.id.mPageDesc2).text = pageDesc2
            setCheckInState(isCheckIn, checkInDesc)
            // Without a bottom card, both the card and its divider are removed from layout with
            // GONE.
            if (bottomCard == null) {
                findViewById<RelativeLayout>(R.id.mBottomCardContainer).visibility = View.GONE
                findViewById<View>(R.id.mBottomCardDivider).visibility = View.GONE

            } else {
                findViewById<AppCompatTextView>(R.id.mBottomCardTitle).text = bottomCard!!.title
                // The description gets a trailing " >" mark.
                findViewById<AppCompatTextView>(R.id.mBottomCardDesc).text = "${bottomCard!!.desc} >"
                findViewById<RelativeLayout>(R.id.mBottomCardContainer).visibility = View.VISIBLE
                findViewById<View>(R.id.mBottomCardDivider).visibility = View.VISIBLE
                // Only the first icon of descIcons is shown; an empty list hides the avatar.
                if (bottomCard!!.descIcons.isEmpty()) {
                    findViewById<NiceImageView>(R.id.mBottomCardAvatar).visibility = View.GONE
                } else {
                    GlideApp.with(this@SuperTopicActivity)
                        .load(bottomCard!!.descIcons[0])
                        .into(findViewById<NiceImageView>(R.id.mBottomCardAvatar))
                }
            }
            // Only followRelation 1 shows the followed label; 0 and the pending value -1 both show
            // the add-follow label.
            findViewById<AppCompatTextView>(R.id.mFocusState).text =
                if (followRelation == 1) getStringRes(R.string.just_focused) else getStringRes(R.string.operate_add_focus)
            // Making the header VISIBLE also stops applyViewTheme from overwriting the blurred
            // cover with the placeholder.
            findViewById<RelativeLayout>(R.id.mHeaderContainer).visibility = View.VISIBLE
            val channels = channelList
            findViewById<TabLayout>(R.id.mSuperTopicTabNav).setupWithViewPager(
                findViewById(
                    R.id.mContentViewPager
                )
            )
            findViewById<ViewPager>(R.id.mContentViewPager).run {
                // The limit equals the channel count, so every channel fragment stays alive. For
                // example, with 4 channels, up to 4 pages on each side are kept and none is
                // destroyed while swiping.
                offscreenPageLimit = channels.size
                adapter = SuperTopicPagerAdapter(
                    supportFragmentManager,
                    channels,
                    containerId
                )
                // This listener moves the tab indicator when the user swipes pages; the
                // tab-selected listener added next handles taps on tabs.
                addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(this@SuperTopicActivity.findViewById<TabLayout>(R.id.mSuperTopicTabNav)))
            }
            findViewById<TabLayout>(R.id.mSuperTopicTabNav).addOnTabSelectedListener(SuperTopicTabSelectedListener())
            // Collapsing scroll was turned off in initViews during loading and is enabled only
            // once content exists.
            findViewById<AppBarLayout>(R.id.mSuperTopicAppBar).setScrollEnabled(true)
            showFollowStateSupport()
        }
        // Hides the loading overlay so the filled page shows.
        showContent()

    }

    /** The follow label, set from the page info above, shows once the page is drawn. */
    private fun showFollowStateSupport() {
        findViewById<AppCompatTextView>(R.id.mFocusState).visibility = View.VISIBLE
    }

    /**
     * Presenter callback for a finished follow change. Success sets followRelation to 1, sets the
     * label to followed and opens the post composer. Failure sets it to 0 and shows the cancel
     * toast.
     */
    override fun showFollowState(isFocus: Boolean) {
        hideLoading()
        if (isFocus) {
            ToastUtils.show(R.string.near_focus_super_topic_success)
            pageInfo?.followRelation = 1
            findViewById<AppCompatTextView>(R.id.mFocusState).text =
                getStringRes(R.string.just_focused)
            openNewStatus()
        } else {
            pageInfo?.followRelation = 0
            ToastUtils.show(R.string.near_cancel_super_topic_success)
        }
    }

    /**
     * Flips the label first for immediate feedback, then queues the server change. The requested
     * relation is the opposite of the current one: 0 asks for 1 (follow), and 1 asks for 0
     * (unfollow).
     */
    fun followSuperTopic(info: SuperTopicPageInfo) {
        if (info.followRelation == 0) {
            findViewById<AppCompatTextView>(R.id.mFocusState).text =
                getStringRes(R.string.just_focused)
        } else if (info.followRelation == 1) {
            findViewById<AppCompatTextView>(R.id.mFocusState).text =
                getStringRes(R.string.operate_add_focus)
        }
        // The task goes to LowNetWorkService through the ON_ADD_NETWORK_TASK extra. The
        // OPERATE_SUPER_TOPIC_FRIENDSHIP observer later replaces the pending value with 0 or 1.
        val intent = Intent(this, LowNetWorkService::class.java)
        intent.putExtra(
            "ON_ADD_NETWORK_TASK",
            NetWorkTask(
                info.oid,
                NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP,
                FriendShipTask(info.oid, info.pageTitle, if (info.followRelation != 0) 0 else 1)
            )
        )
        // The target relation is worked out above, before followRelation is overwritten with the
        // pending value. Reversing these steps would always send 0.
        startService(intent)
        // -1 表示某一操作正在执行
        info.followRelation = -1
    }

    /**
     * One listener class is used for every control; the index picks the branch and the target is
     * cast to the activity in each branch. initData binds 0 to back, 1 to more, 2 to check-in, 3
     * to the follow label, 4 to the post box and 5 to search. Any other index does nothing.
     */
    class ClickHandler(private val index: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    (target as SuperTopicActivity).onBackPressed()
                }
                1 -> {
                    val activity = (target as SuperTopicActivity)
                    // The menu opens only while the page title view is VISIBLE; otherwise a
                    // header-loading toast is shown.
                    if (activity.findViewById<AppCompatTextView>(R.id.mPageTitle).visibility == View.VISIBLE) {
                        XPopup.Builder(activity).asDownList(
                            arrayOf(
                                R.string.filter_weibo,
                                R.string.send_long_post,
                                R.string.open_in_web
                            ),
                            arrayOf(
                                getStringRes(R.string.share),
                                getStringRes(R.string.copy_title),
                                getStringRes(R.string.other)
                            ).toList(),
                            selectListener = SuperTopicMenuListener(activity)
                        ).show()
                    } else {
                        ToastUtils.show(R.string.header_loading)
                    }
                }
                2 -> {
                    val activity = (target as SuperTopicActivity)
                    val pageInfo = activity.pageInfo
                    if (pageInfo != null) {
                        // checkInOperation marks a check-in still waiting for its result, so a
                        // second tap shows a toast and sends nothing.
                        if (pageInfo.checkInOperation) {
                            ToastUtils.show(R.string.client_error)
                        } else {
                            // A page already checked in ignores the tap.
                            if (!pageInfo.isCheckIn) {
                                // The check-in state is set before the request so the icon changes
                                // at once. The check-in observer later clears checkInOperation and
                                // either confirms or reverts this state.
                                pageInfo.apply {
                                    isCheckIn = true
                                    checkInDesc = getStringRes(R.string.checked_near_operation)
                                    checkInOperation = true
                                }
                                activity.setCheckInState(
                                    pageInfo.isCheckIn,
                                    pageInfo.checkInDesc
                                )
                                activity.startService(
                                    Intent(
                                        activity,
                                        LowNetWorkService::class.java
                                    ).apply {
                                        // The task is keyed by checkInUrlParam and carries the
                                        // page title, which the check-in observer matches on, plus
                                        // the parsed URL parameters.
                                        putExtra(
                                            "ON_ADD_NETWORK_TASK",
                                            NetWorkTask(
                                                pageInfo.checkInUrlParam,
                                                NetWorkCategory.SUPER_TOPIC_CHECK_IN,
                                                CheckInTask(
                                                    activity.pageInfo!!.pageTitle,
                                                    activity.pageInfo!!.checkInUrlParam.parseParams()
                                                )
                                            )
                                        )
                                    })
                            }
                        }
                    }
                }
                3 -> {
                    val activity = (target as SuperTopicActivity)
                    val pageInfo = activity.pageInfo
                    // Taps are ignored while followRelation is -1, so only one follow request runs
                    // at a time.
                    if (pageInfo != null && pageInfo.followRelation != -1) {//-1 表示某一操作正在执行
                        // Unfollowing asks for confirmation first and hands pageInfo to the
                        // confirm listener; following (relation 0) starts at once.
                        if (pageInfo.followRelation == 1) {
                            XPopup.Builder(activity).asCenterConfirm(
                                "",
                                getStringRes(R.string.near_cancel_focus_super_topic_ask),
                                getStringRes(R.string.cancel),
                                getStringRes(R.string.confirm),
                                SuperTopicConfirmListener(activity, pageInfo),
                                DialogCancelIgnoreListener
                            ).show()
                        } else {
                            activity.followSuperTopic(pageInfo)
                        }
                    }
                }
                4 -> {
                    val activity = (target as SuperTopicActivity)
                    val pageInfo = activity.pageInfo
                    if (pageInfo != null) {
                        // Posting needs a follow. Relation 0 shows a follow prompt, while 1 or the
                        // pending -1 opens the composer directly.
                        if (pageInfo.followRelation == 0) {//没关注
                            XPopup.Builder(activity).asCenterConfirm(
                                "",
                                getStringRes(R.string.near_post_need_focus_super_topic),
                                getStringRes(R.string.cancel),
                                getStringRes(R.string.operate_add_focus),
                                object : OnConfirmListener {
                                    // On confirm, shows the followed string through showError and
                                    // asks the presenter to load the topic by oid.
                                    override fun onConfirm() {
                                        activity.showError(getStringRes(R.string.followed))
                                        activity.lifecycleScope.launch {
                                            // pageInfo was checked non-null above, and no code
                                            // here sets it back to null, so the !! holds.
                                            activity.presenterLazy.loadSuperTopic(activity.pageInfo!!.oid)
                                        }
                                    }
                                },
                                DialogCancelNoOpListener
                            ).show()
                        } else {
                            activity.openNewStatus()
                        }
                    }
                }
                5 -> {
                    val activity = (target as SuperTopicActivity)
                    val pageInfo = activity.pageInfo
                    if (pageInfo != null) {
                        // Only the extparam value from the search scheme's query is passed on; it
                        // is null when that key is missing.
                        val intent = Intent(activity, SearchInsideSuperTopicActivity::class.java)
                        intent.putExtra(
                            "SEARCH_EXT_PARAMS",
                            pageInfo.searchScheme.parseParams()["extparam"]
                        )
                        activity.startActivity(intent)
                        activity.overridePendingTransition(
                            NO_FLAG,
                            NO_FLAG
                        )
                    }
                }
            }
        }

    }

    /**
     * Each listener keeps a reference to this activity for its branch.
     */
    override fun initData() {
        findViewById<IconView>(R.id.mBackIcon).setOnClickListener(ClickHandler(0, this))
        findViewById<IconView>(R.id.mMoreIcon).setOnClickListener(ClickHandler(1, this))
        findViewById<IconView>(R.id.mIconCheckIn).setOnClickListener(ClickHandler(2, this))
        findViewById<AppCompatTextView>(R.id.mFocusState).setOnClickListener(ClickHandler(3, this))
        findViewById<LinearLayoutCompat>(R.id.mPostBoxContainer).setOnClickListener(
            ClickHandler(
                4,
                this
            )
        )
        findViewById<IconView>(R.id.mSearchBtn).setOnClickListener(ClickHandler(5, this))
    }

    /**
     * verticalOffset runs from 0 when fully expanded to -totalScrollRange when fully collapsed.
     * With 60dp or more still left to scroll, the title is hidden and icons use backIcon with
     * light status-bar text. Inside the last 60dp, the collapsed style applies. Example: range
     * 600px and 60dp = 180px at 3x density give a threshold of 420; offset -300 keeps the expanded
     * style, and -450 switches.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (abs(verticalOffset) < appBarLayout.totalScrollRange - 60f.dp) {
            findViewById<AppCompatTextView>(R.id.mToolbarTitle).visibility = View.INVISIBLE
            findViewById<IconView>(R.id.mBackIcon).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.backIcon)
            )
            findViewById<IconView>(R.id.mMoreIcon).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.backIcon)
            )
            findViewById<IconView>(R.id.mSearchBtn).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.backIcon)
            )
            immersionBar {
                statusBarDarkFont(false, 0.3f)
            }
        } else {
            findViewById<AppCompatTextView>(R.id.mToolbarTitle).visibility = View.VISIBLE
            findViewById<IconView>(R.id.mBackIcon).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.textPrimaryOnSurface)
            )
            findViewById<IconView>(R.id.mMoreIcon).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.textPrimaryOnSurface)
            )
            findViewById<IconView>(R.id.mSearchBtn).setTextColor(
                findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.textPrimaryOnSurface)
            )
            findViewById<AppCompatTextView>(R.id.mToolbarTitle).setTextColor(
                findViewById<AppCompatTextView>(R.id.mToolbarTitle).getThemeColor(R.attr.textPrimaryOnSurface)
            )
            immersionBar {
                // In the collapsed style, status-bar text is dark in day mode and light in night
                // mode.
                statusBarDarkFont(!isNightMode(), 0.3f)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the listener is registered once per resume and gets no
        // callbacks while paused.
        findViewById<AppBarLayout>(R.id.mSuperTopicAppBar).removeOnOffsetChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        findViewById<AppBarLayout>(R.id.mSuperTopicAppBar).addOnOffsetChangedListener(this)
    }

    override fun initViews() {
        super.initViews()
        // The view is attached before any load so presenter callbacks have a target.
        presenterLazy.attachView(this)
        applyStatusBarPadding(findViewById<LinearLayoutCompat>(R.id.mSuperTopicLayout))
        // Waits for layout to get a real measured height. The overlay then starts 45dp above the
        // app bar's bottom; for example, an 800px bar and 45dp = 135px give a top margin of 665px.
        findViewById<AppBarLayout>(R.id.mSuperTopicAppBar).doOnLayout {
            val height = it.measuredHeight
            findViewById<View>(R.id.mLoadingScope).updateLayoutParams<FrameLayout.LayoutParams> {
                topMargin = height - 45.dpToPxInt()
            }
        }
        // The controller is bound only after the overlay is laid out. Until then stateView is
        // unset, and showRefresh's safe call does nothing.
        findViewById<View>(R.id.mLoadingScope).doOnLayout {
            val controller = PageStateController.getInstance().bindView(findViewById<View>(R.id.mLoadingScope))
            controller.callback = getRetryAction()
            stateView = controller
            showRefresh()
        }
        setupStatusBar()
        // The header starts as the blurred flat background color until showSuperTopicPage loads
        // the cover.
        GlideApp.with(this)
            .load(
                findViewById<View>(R.id.mLoadingScope)
                    .getThemeColor(R.attr.background)
                    .toDrawable()
            )
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 15)))
            .into(findViewById<AppCompatImageView>(R.id.mSuperTopicHeaderImage))
        // Collapsing stays off while loading; showSuperTopicPage turns it on.
        findViewById<AppBarLayout>(R.id.mSuperTopicAppBar).setScrollEnabled(false)
    }

    /**
     * The caller's colors are ignored; colorSurface and iconAccentColor from the theme are always
     * used instead.
     */
    override fun showLoadFailed(
        message: String?,
        colorStatusResId: Int?,
        colorBackgroundResId: Int?,
    ) {
        super.showLoadFailed(
            message,
            findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.colorSurface),
            findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.iconAccentColor),
        )
    }

    /**
     * Unlike the other state methods, this one skips super: it sets loadState and sends the theme
     * colors straight to the state controller, ignoring the color arguments.
     */
    override fun showRefresh(
        message: String?,
        colorStatusResId: Int?,
        colorBackgroundResId: Int?,
    ) {
        val statusColor = findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.colorSurface)
        val backgroundColor = findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.iconAccentColor)
        loadState = LoadState.LOADING
        stateView?.onResult(1, message, statusColor, backgroundColor)
    }

    /**
     * Same theme-color override as showLoadFailed.
     */
    override fun showHint(
        message: String?,
        colorStatusResId: Int?,
        colorBackgroundResId: Int?,
    ) {
        super.showHint(
            message,
            findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.colorSurface),
            findViewById<IconView>(R.id.mBackIcon).getThemeColor(R.attr.iconAccentColor)
        )
    }

    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus
            .get<Any>("OPERATE_SUPER_TOPIC_CHECK_IN")
            .observe(this) {
                // The payload is a map of strings with result, pageTitle and checkInDesc. Events
                // for another title leave this page's state unchanged.
                with(it as Map<String, String>) {
                    pageInfo?.apply {
                        val result = this@with["result"] == "true"
                        val pageTitle = this@with["pageTitle"]
                        val checkInDesc = this@with["checkInDesc"]
                        if (pageTitle == this@apply.pageTitle) {
                            if (result) {
                                isCheckIn = true
                                // A successful result must include checkInDesc; the server text
                                // replaces the optimistic one.
                                this@apply.checkInDesc = checkInDesc!!
                                setCheckInState(true, this@apply.checkInDesc)
                            } else {
                                isCheckIn = false
                                this@apply.checkInDesc =
                                    getStringRes(R.string.no_signed_hint_near_operation)
                                setCheckInState(false, this@apply.checkInDesc)
                            }
                        }
                        // The pending flag clears on every event that arrives while pageInfo
                        // exists, even one for another title.
                        checkInOperation = false
                    }
                }
            }
        LiveEventBus
            .get<Any>("OPERATE_SUPER_TOPIC_FRIENDSHIP")
            .observe(this@SuperTopicActivity) {
                // The payload's first entry holds the oid as key and the unfollow flag as value;
                // first() throws on an empty map.
                with(it as Map<String, Boolean>) {
                    entries.first().apply {
                        val oid = this.key
                        val onUnfollowOperation = this.value
                        pageInfo?.apply {
                            if (oid == this.oid) {
                                // The label shows which optimistic state followSuperTopic
                                // displayed. Followed label with true gives relation 1. Followed
                                // with false reverts to add-follow, relation 0. Add-follow with
                                // true gives 0. Add-follow with false reverts to followed,
                                // relation 1. Every matching branch replaces the pending -1.
                                if (findViewById<AppCompatTextView>(R.id.mFocusState).text == getStringRes(
                                        R.string.just_focused
                                    )
                                ) {
                                    if (onUnfollowOperation) {
                                        pageInfo?.followRelation = 1
                                    } else {
                                        findViewById<AppCompatTextView>(R.id.mFocusState).text =
                                            getStringRes(R.string.operate_add_focus)
                                        pageInfo?.followRelation = 0
                                    }
                                } else {
                                    if (onUnfollowOperation) {
                                        pageInfo?.followRelation = 0
                                    } else {
                                        findViewById<AppCompatTextView>(R.id.mFocusState).text =
                                            getStringRes(R.string.just_focused)
                                        pageInfo?.followRelation = 1
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * titleBar keeps the toolbar below the status bar, and the first status-bar text is light. The
     * navigation bar is hidden and recolored only when navigationBarMode is 0. Called from
     * initViews and applyViewTheme.
     */
    fun setupStatusBar() {
        immersionBar {
            titleBar(findViewById<Toolbar>(R.id.mSuperTopicToolbar))
            statusBarView(2131231369)
            statusBarDarkFont(false, 0.3f)
            if (GlobalApp.getAppSetting().navigationBarMode == 0) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                navigationBarColor(R.color.lightBottomBarBackground)
            }
        }
    }

    /**
     * 发帖
     */
    fun openNewStatus() {
        // The composer gets a tag built from the title, for example "Cats" gives "#Cats[超话]#",
        // together with the topic oid. Both callers reach it only after pageInfo is set.
        val intent = Intent(this, NewStatusActivity::class.java).apply {
            putExtra(
                "SUPER_TOPIC_NAME",
                "#${pageInfo!!.pageTitle}[超话]#"
            )
            putExtra("SUPER_TOPIC_ID", pageInfo!!.oid)
        }
        startActivity(intent)
    }

}
