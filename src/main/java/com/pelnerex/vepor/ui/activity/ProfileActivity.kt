/*
 * Shows one user's profile page: a collapsing header with cover, avatar, verification badge,
 * follow and fan counts and a follow button, above a tab strip bound to a pager of per-tab pages.
 * The intent supplies the user id and screen name. initViews pins the app bar, draws placeholder
 * bars and a loading view, and loadData hands both identifiers to the injected presenter. The
 * UserInfoView callbacks then store the user in currentUser, set isShielded and build the tabs. A
 * "FRAGMENT_LOAD_END" bus event fills the header from currentUser, lets the app bar collapse and
 * shows the content; later bus events and the offset listener keep the follow button, status bar
 * and toolbar in step.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.base.LoadState
import com.pelnerex.vepor.ext.asCenterInputConfirm
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.ShieldUser
import com.pelnerex.vepor.mvp.bean.UpdateUserGroupTask
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.net.response.ResponseProfile
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.adapter.ProfilePagerAdapter
import com.pelnerex.vepor.widget.addUserToGroup.AddUserToGroupPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.UserInfoPresenter
import app.mvp.contract.UserInfoView
import app.ui.callback.ProfileAppBarHeightRunnable
import app.ui.callback.ProfileTabSelectedListener
import app.ui.base.PageStateController
import app.imagepicker.listener.DialogBuilderListener
import app.imagepicker.listener.OnSubmitListener
import app.imagepicker.listener.ReloadDataListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.dp2px
import app.util.ViewUtils.dpToPx
import app.util.formatCount
import app.util.getAttrColor
import app.util.ViewUtils.getResColor
import app.util.ViewUtils.getResString
import app.util.ViewUtils.imageLoader
import app.common.ext.context.isNightMode
import app.util.saveImage
import com.gyf.immersionbar.ImmersionBar
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.PopupInfo
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.ToolbarClickListener
import kotlin.math.abs

/**
 * The activity is its own app bar offset listener, but it is attached only between onResume and
 * onPause, so the toolbar swaps described in onOffsetChanged happen only while the screen is in
 * the foreground.
 */
class ProfileActivity : BaseMvpActivity<UserInfoPresenter>(), UserInfoView, AppBarLayout.OnOffsetChangedListener {
    /**
     * Koin runs the parameter block only when the lazy injection first resolves, so isPopupShowing
     * becomes true exactly when an image viewer has been created; onDestroy checks that flag so it
     * does not create a viewer just to destroy it.
     */
    val mTransferee: Transferee by inject {
        isPopupShowing = true
        parametersOf(this)
    }
    override val presenter: UserInfoPresenter by inject()
    /**
     * Both setFollowEnabled and setLoading write this flag. showTabs reads it once when it builds
     * the pager adapter, so the pages receive whatever value it held at that moment, while
     * updateFilterStateVisibility reads it on every call.
     */
    var isShielded = false
    lateinit var mUserId: String
    lateinit var mUserScreenName: String
    /**
     * Stays null until showUserInfo runs. applyViewTheme uses null to choose placeholder styling,
     * and showTabs, the remark observer and editUserGroup dereference it with !!, so they require
     * it to be set.
     */
    var currentUser: User? = null
    /**
     * Holds the config of the last avatar viewer that was opened; onDestroy releases it.
     */
    var avatarPopup: TransferConfig? = null
    var isPopupShowing = false

    override fun initParams() {
        // Both extras must be present, because a missing one throws here; lunch in the companion
        // always puts both.
        mUserScreenName = intent.getStringExtra("USER_SCREEN_NAME")!!
        mUserId = intent.getStringExtra("USER_ID")!!
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        mToolbarLayout.setBackgroundColor(mToolbarLayout.getAttrColor(R.attr.primaryBackgroundColor))
        mToolbarLayout.setContentScrim(ColorDrawable(mToolbarLayout.getAttrColor(R.attr.primaryBackgroundColor)))
        mProfileHeaderImage.setBackgroundColor(mProfileHeaderImage.getAttrColor(R.attr.placeholderColor))
        mUserAvatar.setBorderColor(mUserAvatar.getAttrColor(R.attr.primaryBackgroundColor))
        with(mMessageBtn) {
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(mMessageBtn.getAttrColor(R.attr.pressedBackgroundColor), mMessageBtn.getAttrColor(R.attr.primaryBackgroundColor))
                .setStrokeWidth(dp2px(1f))
                .setStrokeColor(mMessageBtn.getAttrColor(R.attr.dividerColor))
                .build()
            setTextColor(mMessageBtn.getAttrColor(R.attr.primaryTextColor))
        }

        // Before any user has loaded this receives null, which gives the follow button only the
        // placeholder fill.
        updateFollowButton(currentUser)
        // Without a loaded user the texts are drawn as placeholder bars
        if (currentUser != null) {
            mUserName.setTextColor(mUserName.getAttrColor(R.attr.userNameTextColor))
            mUserName.setBackgroundColor(mUserName.getAttrColor(R.attr.transparentColor))
        } else {
            mUserName.setTextColor(mUserName.getAttrColor(R.attr.transparentColor))
            mUserName.setBackgroundColor(mUserName.getAttrColor(R.attr.placeholderColor))
        }
        mVerifyText.setTextColor(mVerifyText.getAttrColor(R.attr.primaryTextColor))
        if (currentUser != null) {
            mVerifiedReason.setTextColor(mVerifiedReason.getAttrColor(R.attr.primaryTextColor))
            mVerifiedReason.setBackgroundColor(mVerifiedReason.getAttrColor(R.attr.transparentColor))
        } else {
            mVerifiedReason.setTextColor(mVerifiedReason.getAttrColor(R.attr.transparentColor))
            mVerifiedReason.setBackgroundColor(mVerifiedReason.getAttrColor(R.attr.placeholderColor))
        }
        mFollowersArea.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mFollowersArea.getAttrColor(R.attr.primaryBackgroundColor)))
            .setRipple(true, mFollowersArea.getAttrColor(R.attr.pressedBackgroundColor))
            .build()
        mFocusText.setTextColor(mFocusText.getAttrColor(R.attr.primaryTextColor))
        if (currentUser != null) {
            mFocusCount.setTextColor(mFocusCount.getAttrColor(R.attr.primaryTextColor))
            mFocusCount.setBackgroundColor(mFocusCount.getAttrColor(R.attr.transparentColor))
        } else {
            mFocusCount.setTextColor(mFocusCount.getAttrColor(R.attr.transparentColor))
            mFocusCount.setBackgroundColor(mFocusCount.getAttrColor(R.attr.placeholderColor))
        }
        mVerticalDivider.setBackgroundColor(mVerticalDivider.getAttrColor(R.attr.dividerColor))
        mFansArea.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mFansArea.getAttrColor(R.attr.primaryBackgroundColor)))
            .setRipple(true, mFansArea.getAttrColor(R.attr.pressedBackgroundColor))
            .build()
        mFansText.setTextColor(mFansText.getAttrColor(R.attr.primaryTextColor))
        mVerticalDivider2.setBackgroundColor(mVerticalDivider.getAttrColor(R.attr.dividerColor))
        if (currentUser != null) {
            mFansCount.setTextColor(mFansCount.getAttrColor(R.attr.primaryTextColor))
            mFansCount.setBackgroundColor(mFansCount.getAttrColor(R.attr.transparentColor))
        } else {
            mFansCount.setTextColor(mFansCount.getAttrColor(R.attr.transparentColor))
            mFansCount.setBackgroundColor(mFansCount.getAttrColor(R.attr.placeholderColor))
        }
        mVerticalDivider3.setBackgroundColor(mVerticalDivider.getAttrColor(R.attr.dividerColor))
        mIpLocationText.setTextColor(mIpLocationText.getAttrColor(R.attr.primaryTextColor))
        mIpLocationDesc.setTextColor(mIpLocationDesc.getAttrColor(R.attr.primaryTextColor))
        mFilterStateArea.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mFansArea.getAttrColor(R.attr.primaryBackgroundColor)))
            .setRipple(true, mFansArea.getAttrColor(R.attr.pressedBackgroundColor))
            .build()
        mIconFlag.setTextColor(mIconFlag.getAttrColor(R.attr.primaryTextColor))
        mFilterState.setTextColor(mFilterState.getAttrColor(R.attr.primaryTextColor))
        with(mProfileTabNav) {
            setBackgroundColor(mProfileTabNav.getAttrColor(R.attr.primaryBackgroundColor))
            setTabTextColors(mProfileTabNav.getAttrColor(R.attr.primaryTextColor), mProfileTabNav.getAttrColor(R.attr.colorPrimary))
        }
        updateStatusBar()
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        applyStatusBarPadding(mProfileLayout)
        // The loading area starts 45dp above the bottom edge of the measured app bar. For example,
        // a 600px app bar at density 3 gives a top margin of 600 - 135 = 465px.
        mProfileAppBar.doOnLayout {
            mLoadingScope.layoutParams = (mLoadingScope.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = it.measuredHeight - dpToPx(45)
            }
        }
        // The state controller is bound only after the loading area has been laid out. Until then
        // stateView is null, and showLoadingView quietly does nothing.
        mLoadingScope.doOnLayout {
            stateView = PageStateController.getInstance().bindView(mLoadingScope).apply {
                // The same retry action that getRetryAction returns reloads the page when the
                // state view asks for a retry.
                callback = ProfileLoadRetryAction(this@ProfileActivity)
            }
            showLoadingView(null, null, null)
        }
        updateStatusBar()
        // A known screen name is set with transparent text, so the placeholder bar takes the
        // name's width. The real colour is applied once the user data arrives.
        if (mUserScreenName != "") {
            mUserName.setTextColor(mUserName.getAttrColor(R.attr.transparentColor))
            mUserName.text = mUserScreenName
        } else {
            mUserName.setText(R.string.please_insert_user)
        }
        // Clearing the scroll flags pins the header while it shows placeholders. The layout params
        // are assigned back so that the change takes effect; the FRAGMENT_LOAD_END observer
        // restores the collapsing flags.
        with(mProfileAppBar.getChildAt(0).layoutParams as AppBarLayout.LayoutParams) {
            scrollFlags = 0
            mProfileAppBar.getChildAt(0).layoutParams = this
        }
        mVerifiedReason.setBackgroundColor(mVerifiedReason.getAttrColor(R.attr.placeholderColor))
        mVerifiedReason.setText(R.string.please_insert_location)
        mFocusCount.setBackgroundColor(mFocusCount.getAttrColor(R.attr.placeholderColor))
        mFocusCount.setText(R.string.please_insert_count)
        mFansCount.setBackgroundColor(mFocusCount.getAttrColor(R.attr.placeholderColor))
        mFansCount.setText(R.string.please_insert_count)
        mBackIcon.setOnClickListener(ToolbarClickListener(0, this))
        mMoreIcon.setOnClickListener(ToolbarClickListener(1, this))
        // Message and follow buttons appear only when both the id and the screen name differ from
        // the signed-in account. If either one matches, the profile counts as the user's own and
        // they stay hidden. A signed-in account with a user is required.
        if (mUserId != GlobalApp.currentAccount!!.user!!.idstr && mUserScreenName != GlobalApp.currentAccount!!.user!!.screenName) {
            mMessageBtn.visibility = View.VISIBLE
            mFollowStateBtn.visibility = View.VISIBLE
        } else {
            mMessageBtn.visibility = View.GONE
            mFollowStateBtn.visibility = View.GONE
        }
    }

    override fun setFollowEnabled(enabled: Boolean) {
        // This writes the same flag as setLoading but neither refreshes the filter row nor posts
        // the tab event.
        isShielded = enabled
    }

    override fun initData() {
        mUserAvatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps do nothing until a user has loaded. The viewer is rebuilt from the current
                // avatar on each tap, and a long press saves the shown image.
                currentUser?.let { user ->
                    avatarPopup = buildTransferConfig(this@ProfileActivity, user.avatar, mUserAvatar, object : Transferee.OnTransfereeLongClickListener {
                        override fun onLongClick(imageView: ImageView, imageUri: String, position: Int) {
                            this@ProfileActivity.saveImage(imageUri)
                        }
                    })
                    mTransferee.apply(avatarPopup)
                    mTransferee.show(object : Transferee.OnTransfereeStateChangeListener {
                        override fun onShow() {}

                        // Re-applies this screen's immersion bar settings once the viewer closes.
                        override fun onDismiss() {
                            updateStatusBar()
                        }
                    })
                }
            }
        })
        // One listener class serves the followers area, the fans area and the message button. The
        // index passed to it tells it which of these was tapped.
        mFollowStateBtn.setOnClickListener(AddFriendClickListener(this))
        mFollowersArea.setOnClickListener(NavigationClickListener(0, this))
        mFansArea.setOnClickListener(NavigationClickListener(1, this))
        mMessageBtn.setOnClickListener(NavigationClickListener(2, this))

    }

    override fun getLayoutId(): Int? {

        return R.layout.activity_profile
    }

    override suspend fun loadData() {
        // Both identifiers from the intent are passed on, so the request works with either of
        // them.
        presenter.submitRemark(mUserId, mUserScreenName)
    }

    override fun setLoading(enable: Boolean) {
        // Besides storing the flag, this refreshes the filter row and broadcasts the value on
        // "UPDATE_TAB_WITH_SHIELD_STATE" so that listeners elsewhere can follow it.
        isShielded = enable
        updateFilterStateVisibility()
        LiveEventBus.get<Boolean>("UPDATE_TAB_WITH_SHIELD_STATE").post(enable)
    }

    /**
     * Each call returns a new retry action bound to this activity.
     */
    override fun getRetryAction(): () -> Unit = ProfileLoadRetryAction(this)

    override fun observeEvents() {
        super.observeEvents()
        // The header is filled only when this event arrives, not in showUserInfo. Without a loaded
        // user the views keep their placeholders, but the scroll flags and showContent below still
        // run.
        LiveEventBus.get("FRAGMENT_LOAD_END", Boolean::class.java).observe(this, Observer {
            if (currentUser != null) {
                currentUser?.let { user ->
                    with(this@ProfileActivity) {
                        imageLoader(this).load(user.coverImage).into(mProfileHeaderImage)
                        imageLoader(this).load(user.avatar).circleCrop().placeholder(R.mipmap.default_avatar).into(mUserAvatar)
                        mToolbarUserName.text = user.screenName
                        imageLoader(this).load(user.avatar).circleCrop().placeholder(R.mipmap.default_avatar).into(mToolbarAvatar)
                        val screenName = user.screenName
                        mUserName.setTextColor(mUserName.getAttrColor(R.attr.userNameTextColor))
                        mUserName.setBackgroundColor(mUserName.getAttrColor(R.attr.transparentColor))
                        mUserName.text = screenName
                        // Only these two gender values set an icon and colour; any other value
                        // leaves the gender view as it was.
                        when (user.gender) {
                            "男" -> {
                                mUserGender.setText(R.string.icon_male)
                                mUserGender.setTextColor(getResColor(R.color.icon_boy))
                            }
                            "女" -> {
                                mUserGender.setText(R.string.icon_female)
                                mUserGender.setTextColor(getResColor(R.color.female))
                            }
                        }
                        if (user.verified) {
                            mVerifiedReason.setTextColor(mVerifiedReason.getAttrColor(R.attr.primaryTextColor))
                            mVerifiedReason.setBackgroundColor(mVerifiedReason.getAttrColor(R.attr.transparentColor))
                            // A verifiedType from 1 to 7 picks the first badge. Otherwise
                            // verifiedTypeExt "1" or "0" picks one of the other two. For example,
                            // type 0 with ext "1" gets the avatar_vgong badge, while an unmatched
                            // ext leaves the image unchanged but still visible.
                            when {
                                user.verifiedType in 1..7 -> {
                                    mVerifiedType.setImageResource(R.drawable.avatar_vgirl_22)
                                }
                                else -> {
                                    when (user.verifiedTypeExt) {
                                        "1" -> mVerifiedType.setImageResource(R.drawable.avatar_vgong_22)
                                        "0" -> mVerifiedType.setImageResource(R.drawable.avatar_vip_22)
                                    }
                                }
                            }
                            mVerifiedType.visibility = View.VISIBLE
                            mVerifiedReason.text = user.verifiedReason
                            mVerifiedReason.visibility = View.VISIBLE
                        } else {
                            // INVISIBLE keeps the badge's space in the row, while the reason
                            // container is removed from layout entirely.
                            mVerifiedType.visibility = View.INVISIBLE
                            mVerifiedReasonContainer.visibility = View.GONE
                        }
                        mFocusCount.setTextColor(mFocusCount.getAttrColor(R.attr.primaryTextColor))
                        mFocusCount.setBackgroundColor(mFocusCount.getAttrColor(R.attr.transparentColor))
                        mFocusCount.text = user.friendsCount.formatCount()
                        mFocusCount.visibility = View.VISIBLE
                        mFansCount.setTextColor(mFansCount.getAttrColor(R.attr.primaryTextColor))
                        mFansCount.setBackgroundColor(mFansCount.getAttrColor(R.attr.transparentColor))
                        mFansCount.text = user.followersCount.formatCount()
                        mFansCount.visibility = View.VISIBLE
                        // A null, empty or whitespace-only location hides the location area and
                        // its divider but keeps their space.
                        if (user.ipLocation.isNullOrBlank()) {
                            mVerticalDivider2.visibility = View.INVISIBLE
                            mIpLocationArea.visibility = View.INVISIBLE
                        } else {
                            mIpLocationDesc.text = user.ipLocation
                            mVerticalDivider2.visibility = View.VISIBLE
                            mIpLocationArea.visibility = View.VISIBLE
                        }
                        updateFollowButtonState(user)
                        updateFilterStateVisibility()
                        // The height runnable is posted rather than run here, so it executes after
                        // this callback returns and the text and visibility changes above have
                        // been applied.
                        mProfileAppBar.post(ProfileAppBarHeightRunnable(this))
                    }
                }
            }
            // This re-enables collapsing, which initViews switched off: the header scrolls away
            // until only the toolbar remains pinned.
            with(mProfileAppBar.getChildAt(0).layoutParams as AppBarLayout.LayoutParams) {
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                mProfileAppBar.getChildAt(0).layoutParams = this
            }
            showContent()

        })
        LiveEventBus.get<Any?>("UPDATE_IMMERSION_BAR").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                // Only the payload "ProfileActivity" triggers a refresh, so other screens can use
                // the same event.
                val msg = t as String?
                if (msg == "ProfileActivity") {
                    updateStatusBar()
                }
            }
        })
        LiveEventBus.get("OPERATE_FRIENDSHIP_SUCCESS", FriendShipTask::class.java)
            .observe(this, FriendShipObserver(0, this))
        LiveEventBus.get("OPERATE_FRIENDSHIP_ERROR", FriendShipTask::class.java)
            .observe(this, FriendShipObserver(1, this))
        LiveEventBus.get<Any?>("UPDATE_PROFILE_REMARK_SUCCESS").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                val user = t as User
                // This copies only the remark field, and it needs currentUser to be set already.
                currentUser!!.remark = user.remark
            }
        })
        LiveEventBus.get<Any?>("BLOCK_USER_SUCCESS").observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                val shieldUser = t as ShieldUser
                // A block of the shown user first forces following to "true" so that
                // toggleFollowState flips it to "false". The net result is not following, not
                // followed back, with a follow time of 0, and the button is redrawn.
                currentUser?.let { user ->
                    if (shieldUser.userIdStr == user.id.toString()) {
                        currentUser!!.following = "true"
                        currentUser!!.isFollowMe = false
                        toggleFollowState(currentUser!!, 0L)
                    }
                }
            }
        })

    }

    override fun showUserInfo(user: User) {
        currentUser = user
        val following = user.following
        // A numeric following value is turned into "true"/"false": "0" becomes "false", and any
        // other digits, such as "1", become "true". An empty string also passes isDigitsOnly and
        // becomes "true". Non-numeric values such as "true" are kept as they are.
        if (following != null && TextUtils.isDigitsOnly(following)) {
            if (currentUser?.following == "0") {
                currentUser?.following = "false"
            } else {
                currentUser?.following = "true"
            }
        }
    }

    override fun showUserDetail(userInfo: User) {
        // Only the IP location is taken from the detail. If this arrives before showUserInfo, it
        // is dropped.
        if (currentUser != null) {
            currentUser!!.ipLocation = userInfo.ipLocation
        }
    }

    override fun showTabs(tabList: MutableList<ResponseProfile.Tab>) {
        val titles = mutableListOf<String>()
        tabList.forEach { tab ->
            titles.add(tab.title)
        }
        titles.forEach { title ->
            mProfileTabNav.addTab(mProfileTabNav.newTab().setText(title))
        }
        mProfileTabNav.setupWithViewPager(mContentViewPager)
        // The adapter gets isShielded, the user id, the tab list and whether this is the signed-in
        // user's own profile. That makes showUserInfo a precondition, since currentUser is
        // dereferenced with !!.
        mContentViewPager.adapter = ProfilePagerAdapter(
            supportFragmentManager,
            isShielded,
            currentUser!!.id,
            tabList,
            currentUser!!.id == GlobalApp.currentAccount!!.user!!.id
        )
        // Setting the limit to the tab count keeps every page alive while the user switches tabs.
        mContentViewPager.offscreenPageLimit = tabList.size
        mContentViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mProfileTabNav))
        mProfileTabNav.addOnTabSelectedListener(ProfileTabSelectedListener())
        // The user's own profile opens on the first tab and anyone else's on the second. With
        // fewer tabs, getTabAt returns null and no tab is selected.
        if (currentUser!!.id == GlobalApp.currentAccount!!.user!!.id) {
            mProfileTabNav.getTabAt(0)?.select()
        } else {
            mProfileTabNav.getTabAt(1)?.select()
        }
    }

    /** The profile menu's "add to group" entry, and the reopening after a new group, open the group popup. */
    override fun showEmpty2() = editUserGroup()

    fun editUserGroup() {
        val config = PopupInfo()
        val title = getResString(R.string.add_users_to_group)
        val confirmListener = object : OnSubmitListener {
            override fun onSubmit(indexList: List<String>) {
                // An empty selection does nothing. Otherwise LowNetWorkService is started with a
                // group-update task keyed by the user id, carrying the chosen entries.
                if (indexList.isNotEmpty()) {
                    val intent = Intent(this@ProfileActivity, LowNetWorkService::class.java)
                    intent.putExtra(
                        "ON_ADD_NETWORK_TASK",
                        NetWorkTask(
                            currentUser!!.id.toString(),
                            NetWorkCategory.UPDATE_USER_IN_GROUP,
                            UpdateUserGroupTask(currentUser!!.id.toString(), indexList)
                        )
                    )
                    startService(intent)
                }
            }
        }
        val reloadDataListener = object : ReloadDataListener {
            override fun onReload() {
                // Reloading fetches the group sections again and delivers them to the popup
                // through the "PASS_ALL_GROUPS" event rather than by a direct call.
                lifecycleScope.launch {
                    val sections = presenter.loadGroupSections()
                    LiveEventBus.get<List<UserGroupSection>>("PASS_ALL_GROUPS").post(sections)
                }
            }
        }
        val onCreateGroupListener = object : DialogBuilderListener {
            override fun onCreateGroup() {
                // Creating a group opens a centred input dialog with empty text and hint.
                // ShowAddGroupPopupAction handles the confirmation.
                XPopup.Builder(this@ProfileActivity).asCenterInputConfirm(
                    getResString(R.string.create_group),
                    "",
                    "",
                    getResString(R.string.commit),
                    confirmListener = ShowAddGroupPopupAction(this@ProfileActivity)
                ).show()
            }
        }
        // The popup follows night mode for the status bar font and uses the dark theme whenever
        // the navigation mode setting is not 0.
        config.isLightStatusBar = isNightMode()
        config.isDismissOnTouchOutside = true
        config.isDarkTheme = GlobalApp.appSetting.navigationMode() != 0
        config.hasShadowBg = false
        AddUserToGroupPopupView(this).apply {
            this.title = title
            this.confirmListener = confirmListener
            this.reloadListener = reloadDataListener
            listener = onCreateGroupListener
            popupInfo = config
        }.show()
        // The popup is shown first and is filled in asynchronously, once the sections have loaded,
        // through the same bus event.
        lifecycleScope.launch {
            val sections = presenter.loadGroupSections()
            LiveEventBus.get<List<UserGroupSection>>("PASS_ALL_GROUPS").post(sections)
        }
    }

    fun toggleFollowState(user: User, time: Long) {
        // Only "false" flips to "true"; every other value, including null, becomes "false". The
        // follow time is recorded and the button redrawn.
        user.following = if (user.following == "false") "true" else "false"
        user.lastFollowTime = time
        updateFollowButtonState(user)
    }

    fun updateFilterStateVisibility() {
        // INVISIBLE keeps the filter row's space, so the header layout does not shift when the
        // flag changes.
        mFilterStateArea.visibility = if (isShielded) View.VISIBLE else View.INVISIBLE
        mVerticalDivider3.visibility = if (!isShielded) View.INVISIBLE else View.VISIBLE
    }

    fun updateStatusBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(mProfileToolbar)
        immersionBar.statusBarView(R.id.mProfileStatusBar)
        // Light status bar text with a 0.3 darkening fallback matches the dark cover image.
        // onOffsetChanged switches the font once the header collapses.
        immersionBar.statusBarDarkFont(false, 0.3f)
        // In navigation mode 0 the system navigation bar is hidden, and its colour is set for when
        // it does show.
        if (GlobalApp.appSetting.navigationMode() == 0) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            immersionBar.navigationBarColor(R.color.dark_black)
        }
        immersionBar.init()
    }

    fun updateFollowButton(user: User?) {
        if (user != null) {
            // A followed user gets a neutral pill with normal text, and anyone else gets a
            // primary-coloured pill with white text. The 200dp radius exceeds the button height,
            // so the ends are fully rounded.
            if (user.following == "true") {
                mFollowStateBtn.background =
                    DrawableCreator.Builder()
                        .setCornersRadius(dp2px(200f)).setSolidColor(mFollowStateBtn.getAttrColor(R.attr.placeholderColor)).build()
                mIconFollow.setTextColor(mIconFollow.getAttrColor(R.attr.primaryTextColor))
                with(mFollowState) {
                    setTextColor(mFollowState.getAttrColor(R.attr.primaryTextColor))
                }
            } else {
                mFollowStateBtn.background = DrawableCreator.Builder()
                    .setCornersRadius(dp2px(200f)).setSolidColor(mFollowStateBtn.getAttrColor(R.attr.colorPrimary)).build()
                mIconFollow.setTextColor(mIconFollow.getAttrColor(R.attr.whiteColor))
                mFollowState.setTextColor(mFollowState.getAttrColor(R.attr.whiteColor))
            }
        } else {
            mFollowStateBtn.background = DrawableCreator.Builder()
                .setCornersRadius(dp2px(200f)).setSolidColor(mFollowStateBtn.getAttrColor(R.attr.placeholderColor)).build()
        }
    }

    fun updateFollowButtonState(user: User) {
        updateFollowButton(user)
        // The four combinations of following and isFollowMe each give their own label: mutual,
        // followed, follow back, or the default message text.
        if (user.following == "true") {
            mIconFollow.setText(R.string.unfollow)
            if (user.isFollowMe) {
                mFollowState.text = getResString(R.string.is_follow_each_other)
            } else {
                mFollowState.text = getResString(R.string.followed)
            }
        } else {
            mIconFollow.setText(R.string.add_friend)
            if (user.isFollowMe) {
                mFollowState.text = getResString(R.string.follow_back)
            } else {
                mFollowState.text = getResString(R.string.msg_to_him)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here pairs with adding it in onResume, so it is never attached
        // twice.
        mProfileAppBar.removeOnOffsetChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        mProfileAppBar.addOnOffsetChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isPopupShowing) {
            mTransferee.destroy()
        }
        avatarPopup = null

    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val offsetAbs = abs(verticalOffset)
        // The header counts as expanded until it is within 60dp of fully collapsed. For example,
        // with a scroll range of 900px and 60dp = 180px, an offset of -700 is expanded and -750 is
        // collapsed.
        if (offsetAbs < appBarLayout.totalScrollRange - dp2px(60f)) {
            // expanded
            mToolbarUserName.visibility = View.INVISIBLE
            mToolbarAvatar.visibility = View.INVISIBLE
            mBackIcon.setTextColor(mBackIcon.getAttrColor(R.attr.whiteColor))
            mMoreIcon.setTextColor(mBackIcon.getAttrColor(R.attr.whiteColor))
            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(false, 0.3f)
            immersionBar.init()
        } else {
            // collapsed
            mToolbarUserName.visibility = View.VISIBLE
            mToolbarAvatar.visibility = View.VISIBLE
            mBackIcon.setTextColor(mBackIcon.getAttrColor(R.attr.primaryTextColor))
            mMoreIcon.setTextColor(mBackIcon.getAttrColor(R.attr.primaryTextColor))
            mToolbarUserName.setTextColor(mToolbarUserName.getAttrColor(R.attr.primaryTextColor))
            val immersionBar = ImmersionBar.with(this)
            // When collapsed, the toolbar sits on the page background, so the status bar font
            // turns dark in day mode and stays light in night mode.
            immersionBar.statusBarDarkFont(!isNightMode(), 0.3f)
            immersionBar.init()
        }
    }

    override fun showEmptyView(title: String?, rightTextColorInt: Int?, flipViewBackground: Int?) {
        // The colours passed in are replaced with this screen's background and pressed colours,
        // taken from the theme through mBackIcon.
        super.showEmptyView(title, mBackIcon.getAttrColor(R.attr.primaryBackgroundColor), mBackIcon.getAttrColor(R.attr.pressedBackgroundColor))
    }

    override fun showLoadingView(title: String?, rightTextColorInt: Int?, flipViewBackground: Int?) {
        val backgroundColor = mBackIcon.getAttrColor(R.attr.primaryBackgroundColor)
        val pressedColor = mBackIcon.getAttrColor(R.attr.pressedBackgroundColor)
        // The state is recorded even when stateView is not yet bound and the display call is
        // skipped.
        loadState = LoadState.LOADING
        stateView?.onResult(
            1,
            title,
            backgroundColor,
            pressedColor
        )
    }

    override fun showErrorView(title: String?, rightTextColorInt: Int?, flipViewBackground: Int?) {
        super.showErrorView(title, mBackIcon.getAttrColor(R.attr.primaryBackgroundColor), mBackIcon.getAttrColor(R.attr.pressedBackgroundColor))
    }

    companion object {
        /** Opens the profile of the user [uid]; [name] is the screen name, empty when unknown. */
        fun lunch(context: Context, name: String, uid: String) {
            // The extra keys must match those read in initParams. Pass an empty name when the
            // screen name is unknown, since initViews then shows the placeholder text.
            context.startActivity(Intent(context, ProfileActivity::class.java).apply {
                putExtra("USER_SCREEN_NAME", name)
                putExtra("USER_ID", uid)
            })
        }
    }
}
