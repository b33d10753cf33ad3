/*
 * Shows the signed-in account's own page: avatar, name, counts, a grid of recent visitors, a
 * day/night toggle and rows that each open another screen. The Koin-injected ActionModel presenter
 * is attached to this fragment in onViewBound and loads the visitor list, and this class
 * implements the UserView callbacks (showUserProfile, saveUserProfile, hideUserProfile) that fill
 * the screen. Two LiveEventBus channels, observed only while the view lives, redraw the header
 * from GlobalApp.currentAccount or refresh the toggle. updateTheme repaints every widget from
 * theme attributes and rebinds the visitor rows. Becoming visible hands a NetWorkTask to
 * NetWorkService to refresh the current user.
 */
package com.pelnerex.vepor.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.DraftBoxActivity
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.ProfileFansActivity
import com.pelnerex.vepor.ui.activity.ProfileFollowerActivity
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.SuperTopicCommunityActivity
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import com.pelnerex.vepor.ui.adapter.RecentVisitUserAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.permissionx.guolindev.PermissionX
import com.pelnerex.vepor.glide.GlideApp
import app.url.UrlWithoutQuery
import app.mvp.contract.ActionModel
import app.mvp.contract.UserView
import com.hjq.toast.ToastUtils
import app.util2.CommonHelpers
import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.util.ViewUtils

class MineFragment : BaseMvpFragment<ActionModel>(), UserView {
    companion object {
        const val defaultFlag = 0
    }

    /**
     * Adapter for the five-column visitor grid; saveUserProfile swaps its header and list on each
     * load, and updateTheme recolors that header and its rows in place.
     */
    private val recentVisitAdapter: RecentVisitUserAdapter by inject()

    /**
     * Returned by getPresenter; onViewBound attaches this fragment to it before any load is
     * launched from loadData, markResumed or the refresh listener.
     */
    private val minePresenter: ActionModel by inject()

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun getBindingView(): View {
        return mSecondSection
    }

    override fun getPresenter(): ActionModel {
        return minePresenter
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // The Boolean payload is ignored; the header is redrawn from the cached account, so
        // GlobalApp.currentAccount and its user must both be set when this event arrives, or the
        // !! throws.
        LiveEventBus.get("ON_UPDATE_USER_INFO", Boolean::class.java)
            .observe(viewLifecycleOwner, Observer {
                showUserProfile(GlobalApp.currentAccount!!.user!!)
            })

        // A theme change only updates the toggle button here, through hideUserProfile; the Int
        // value sent on the channel is not read.
        LiveEventBus.get<Int>("UPDATE_THEME")
            .observe(viewLifecycleOwner, Observer {
                hideUserProfile()
            })
    }

    override fun onViewBound() {
        super.onViewBound()
        getPresenter().attachView(this)
        // Change animations are off so that payload rebinds, like the one in updateTheme, redraw
        // rows in place without the default cross-fade; initialPrefetchItemCount only has an
        // effect when this grid is nested inside another RecyclerView.
        val layoutManager = GridLayoutManager(context, 5)
        (mRecentVisitRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        layoutManager.initialPrefetchItemCount = 4
        mRecentVisitRv.layoutManager = layoutManager
        mRecentVisitRv.adapter = recentVisitAdapter
        // A manual refresh passes false, as markResumed does; loadData is the only caller that
        // passes true.
        mPageRefresh.setOnRefreshListener {
            mainScope.launch { getPresenter().loadRecentVisitUsers(false) }
        }
        // Pull-to-refresh starts disabled. Loading comes from loadData and markResumed.
        mPageRefresh.setEnabled(false)
        // The same divider drawable is rebuilt in updateTheme; setting it here gives the divider
        // its colors as soon as the view is bound.
        mCardDivider.background = ViewUtils.createDividerDrawable(
            ViewUtils.getAttrColor(mCardDivider, R.attr.colorCardBackground),
            ViewUtils.getAttrColor(mCardDivider, R.attr.colorDivider),
            ViewUtils.dp(12), ViewUtils.dp(12)
        )
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    /**
     * First load requested by the base fragment, and the only call that passes true to
     * loadRecentVisitUsers.
     */
    override suspend fun loadData() {
        getPresenter().loadRecentVisitUsers(true)
    }

    /**
     * Sets the base class's resumed flag, then reloads the visitors on mainScope each time this is
     * called, so the grid follows visits made while the page was away.
     */
    override fun markResumed() {
        resumed = true
        mainScope.launch { getPresenter().loadRecentVisitUsers(false) }
    }

    /**
     * Reads the primary and secondary text colors once from the toolbar's theme, then gives each
     * tappable area a ripple drawable whose unpressed layer is the card color and whose ripple is
     * the pressed color. Icons take the primary color and labels the secondary one, except the
     * settings row, whose label is primary too. It also reapplies the status bar and recolors the
     * visitor header and rows.
     */
    override fun updateTheme() {
        super.updateTheme()
        val primaryColor = ViewUtils.getAttrColor(mMimeToolbar, R.attr.colorPrimaryText)
        val subPrimaryColor = ViewUtils.getAttrColor(mMimeToolbar, R.attr.colorSecondaryText)

        mMimeToolbar.setBackgroundColor(
            ViewUtils.getAttrColor(mMimeToolbar, R.attr.colorToolbarBackground)
        )
        mToolbarTitle.setTextColor(ViewUtils.getAttrColor(mToolbarTitle, R.attr.colorToolbarTitle))
        mThemeSwitchBtn.setTextColor(primaryColor)
        // Oval background that shows the toolbar-pressed color while touched and the toolbar
        // background otherwise, so the toggle reads as a round icon button.
        mThemeSwitchBtn.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(
                ViewUtils.getAttrColor(mThemeSwitchBtn, R.attr.colorToolbarPressed),
                ViewUtils.getAttrColor(mThemeSwitchBtn, R.attr.colorToolbarBackground)
            )
            .build()

        // Status Bar
        setupStatusBar()

        // Second Section
        mSecondSection.setBackgroundColor(
            ViewUtils.getAttrColor(mSecondSection, R.attr.colorPageBackground)
        )

        // User Info Header
        mUserInfoHeader.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mUserInfoHeader, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mUserInfoHeader, R.attr.colorCardPressed))
            .build()
        mUserName.setTextColor(primaryColor)
        mUserIntroduction.setTextColor(subPrimaryColor)
        mIconMore.setTextColor(subPrimaryColor)

        // Card Divider
        mCardDivider.background = ViewUtils.createDividerDrawable(
            ViewUtils.getAttrColor(mCardDivider, R.attr.colorCardBackground),
            ViewUtils.getAttrColor(mCardDivider, R.attr.colorDivider),
            ViewUtils.dp(12), ViewUtils.dp(12)
        )

        // Profile Badge Area
        mProfileStatusArea.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mProfileStatusArea, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mProfileStatusArea, R.attr.colorCardPressed))
            .build()
        // Statuses, followers and fans areas share one pattern: ripple background, count in the
        // primary color, caption in the secondary color.
        mUserStatusesCount.setTextColor(primaryColor)
        mTextStatus.setTextColor(subPrimaryColor)

        mProfileFollowersArea.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mProfileFollowersArea, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mProfileFollowersArea, R.attr.colorCardPressed))
            .build()
        mUserFriendsCount.setTextColor(primaryColor)
        mTextFollow.setTextColor(subPrimaryColor)

        mProfileFansArea.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mProfileFansArea, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mProfileFansArea, R.attr.colorCardPressed))
            .build()
        mUserFollowersCount.setTextColor(primaryColor)
        mTextFans.setTextColor(subPrimaryColor)

        // Personal Info Area
        mMyCollectionBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mMyCollectionBtn, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mMyCollectionBtn, R.attr.colorCardPressed))
            .build()
        mIconStar.setTextColor(primaryColor)
        mTextCollection.setTextColor(subPrimaryColor)

        mMyCommentBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mMyCommentBtn, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mMyCommentBtn, R.attr.colorCardPressed))
            .build()
        mIconComment.setTextColor(primaryColor)
        mTextComment.setTextColor(subPrimaryColor)

        mLikeBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mLikeBtn, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mLikeBtn, R.attr.colorCardPressed))
            .build()
        mIconLike.setTextColor(primaryColor)
        mTextLike.setTextColor(subPrimaryColor)

        mMyDraftBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mMyDraftBtn, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mMyDraftBtn, R.attr.colorCardPressed))
            .build()
        mIconDraft.setTextColor(primaryColor)
        mTextDraft.setTextColor(subPrimaryColor)

        mViewedRecord.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mViewedRecord, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mViewedRecord, R.attr.colorCardPressed))
            .build()
        mIconLastTime.setTextColor(primaryColor)
        mTextFootmark.setTextColor(subPrimaryColor)

        mFocusedTopic.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mFocusedTopic, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mFocusedTopic, R.attr.colorCardPressed))
            .build()
        mIconTopic.setTextColor(primaryColor)
        mTextFocusTopic.setTextColor(subPrimaryColor)

        mShieldBrowse.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mShieldBrowse, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mShieldBrowse, R.attr.colorCardPressed))
            .build()
        mIconEyeClose.setTextColor(primaryColor)
        mTextShieldBrowse.setTextColor(subPrimaryColor)

        mNearbyStatus.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mNearbyStatus, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mNearbyStatus, R.attr.colorCardPressed))
            .build()
        mIconPlace.setTextColor(primaryColor)
        mTextNearByStatus.setTextColor(subPrimaryColor)

        // 最近访问
        mRecentVisitRv.setBackgroundColor(
            ViewUtils.getAttrColor(mRecentVisitRv, R.attr.colorCardBackground)
        )
        // The header view is recolored here directly, because the range notified below skips it.
        // When headerLayout is null, these calls do nothing.
        recentVisitAdapter.headerLayout?.findViewById<IconView>(R.id.labelIcon)
            ?.let { it.setTextColor(ViewUtils.getAttrColor(it, R.attr.colorPrimaryText)) }
        recentVisitAdapter.headerLayout?.findViewById<AppCompatTextView>(R.id.labelContent)
            ?.let { it.setTextColor(ViewUtils.getAttrColor(it, R.attr.colorPrimaryText)) }
        recentVisitAdapter.headerLayout?.findViewById<View>(R.id.headerDivider)
            ?.let { it.setBackgroundColor(ViewUtils.getAttrColor(it, R.attr.colorDivider)) }
        // Rebinds every user row with payload 0x13 and leaves the header alone, so rows pick up
        // the new theme colors. The start shifts by one when recentVisitAdapter.hasHeaderLayout() is true. For
        // example, with 5 users and hasHeaderLayout() true, positions 1 to 5 are notified.
        recentVisitAdapter.notifyItemRangeChanged(
            if (recentVisitAdapter.hasHeaderLayout()) {
                1
            } else {
                0
            }, recentVisitAdapter.data.size, 0x13
        )

        // 系统设置
        mSettingItem.background = DrawableCreator.Builder()
            .setUnPressedDrawable(
                ColorDrawable(ViewUtils.getAttrColor(mSettingItem, R.attr.colorCardBackground))
            )
            .setRipple(true, ViewUtils.getAttrColor(mSettingItem, R.attr.colorCardPressed))
            .build()
        // The settings label uses the primary color like its icon, while the trailing arrow takes
        // the secondary color.
        mIconSetting.setTextColor(primaryColor)
        mTextSetting.setTextColor(primaryColor)
        mIconMoreSetting.setTextColor(subPrimaryColor)

    }

    /**
     * Only touches the toggle, driven by the first entry of themeConfig: 0 shows the night icon, 1
     * the day icon, 2 hides the button, and any other value leaves it as it was. initListener
     * reads this text back to pick the theme to switch to.
     */
    override fun hideUserProfile() {
        when (GlobalApp.appSetting.themeConfig[0]) {
            0 -> {
                mThemeSwitchBtn.text = ViewUtils.getString(R.string.IconNightTheme)
                mThemeSwitchBtn.visibility = View.VISIBLE
            }
            1 -> {
                mThemeSwitchBtn.text = ViewUtils.getString(R.string.IconDayTheme)
                mThemeSwitchBtn.visibility = View.VISIBLE
            }
            2 -> {
                mThemeSwitchBtn.visibility = View.GONE
            }
        }
    }

    /**
     * 通过是否进入主页决定是否真正获取用户信息
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Each time the page becomes visible to the user, a UPDATE_CURRENT_USER_INFO task for the
        // current uid is sent to NetWorkService; nothing is queued when it turns hidden. The uid
        // line needs a cached account.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val intent = Intent(requireContext(), NetWorkService::class.java)
            intent.putExtra(
                "ON_ADD_NETWORK_TASK",
                NetWorkTask(
                    GlobalApp.currentAccount!!.uid.toString(),
                    NetWorkCategory.UPDATE_CURRENT_USER_INFO,
                    null
                )
            )
            requireContext().startService(intent)
        }
    }

    /**
     * Fills the header from one User: circular avatar, verification badge, bio, name and the three
     * counts.
     */
    override fun showUserProfile(user: User) {
        // The avatar URL is wrapped in UrlWithoutQuery before loading; the theme's placeholder
        // color shows until the image arrives.
        GlideApp.with(requireContext())
            .load(UrlWithoutQuery(user.avatarHd))
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(mUserAvatar, R.attr.colorAvatarPlaceholder)))
            .circleCrop()
            .into(mUserAvatar)

        if (user.isVerified) {
            val verifiedType = user.verifiedType
            // A verifiedType from 1 to 7 wins over verifiedTypeExt, so type 3 shows ic_M_New_v
            // whatever the ext holds. With a type outside that range, ext "0" gives ic_M_V, "1"
            // gives ic_M_V_yellow, and any other ext keeps the previous image while the badge is
            // still shown.
            when {
                verifiedType in 1..7 -> mUserVerify.setImageResource(R.drawable.ic_M_New_v)
                user.verifiedTypeExt == "0" -> mUserVerify.setImageResource(R.drawable.ic_M_V)
                user.verifiedTypeExt == "1" -> mUserVerify.setImageResource(R.drawable.ic_M_V_yellow)
                else -> {
                }
            }

            mUserVerify.isInvisible = false
        } else {
            // Invisible rather than gone, so the badge keeps its space and the name does not
            // shift.
            mUserVerify.isInvisible = true
        }
        mUserIntroduction.text = user.description
        // An empty bio removes the line from the layout instead of leaving a blank row.
        mUserIntroduction.isGone = user.description == ""
        mUserName.text = user.screenName
        mUserStatusesCount.text = user.statusesCount
        mUserFollowersCount.text = user.followersCount
        mUserFriendsCount.text = user.friendsCount
    }

    /**
     * Runs on the main thread because it edits views and the adapter. It drops any old header,
     * builds a new one, adds it, then replaces the list, so repeated loads from resume or refresh
     * never stack headers. extraInfo must be an Int: 0 titles the header RecentVisitors, any other
     * value RecentlyViewed.
     */
    override suspend fun saveUserProfile(userResults: CommonEntities<User>) {
        withContext(Dispatchers.Main) {
            this@MineFragment.recentVisitAdapter.removeAllHeaderView()
            val visitedType = userResults.extraInfo as Int
            // Inflated with the grid as parent only for layout params and not attached;
            // addHeaderView attaches it below.
            val headerView = layoutInflater.inflate(
                R.layout.layout_recent_visit_header,
                mRecentVisitRv,
                false
            )

            with(headerView.findViewById<IconView>(R.id.labelIcon)) {
                textSize = 15F
                setTextColor(ViewUtils.getAttrColor(this, R.attr.colorPrimaryText))
                text = ViewUtils.getString(R.string.IconPersonGroup)
            }

            with(headerView.findViewById<AppCompatTextView>(R.id.labelContent)) {
                textSize = 14F
                text = if (visitedType == 0) {
                    ViewUtils.getString(R.string.RecentVisitors)
                } else {
                    ViewUtils.getString(R.string.RecentlyViewed)
                }
            }

            headerView.findViewById<View>(R.id.headerDivider)
                .setBackgroundColor(ViewUtils.getAttrColor(headerView, R.attr.colorDivider))

            // Show All opens VisitedUserActivity with the same extraInfo value that chose the
            // title, so that screen gets the same visit type.
            with(headerView.findViewById<AppCompatTextView>(R.id.rightDesc)) {
                text = ViewUtils.getString(R.string.Show_All)
                textSize = 13F
                visibility = View.VISIBLE
                setOnClickListener {
                    val intent = Intent(requireContext(), VisitedUserActivity::class.java)
                    intent.putExtra("VISITED_USER_TYPE", userResults.extraInfo as Int)
                    startActivity(intent)
                }
            }

            // Adding the header before setList keeps it at position 0, which the range in
            // updateTheme counts on when it starts notifying at 1.
            this@MineFragment.recentVisitAdapter.addHeaderView(headerView)

            this@MineFragment.recentVisitAdapter.setList(userResults.list)
        }
    }

    override fun initListener() {
        // The current text decides the target: the day icon calls switchTheme(0) and the night
        // icon switchTheme(1), matching what hideUserProfile shows for themeConfig 1 and 0. Any
        // other text does nothing.
        mThemeSwitchBtn.setOnClickListener {
            when (mThemeSwitchBtn.text) {
                ViewUtils.getString(R.string.IconDayTheme) -> getPresenter().switchTheme(0)
                ViewUtils.getString(R.string.IconNightTheme) -> getPresenter().switchTheme(1)
            }
        }

        // The header passes an empty screen name with the account uid; both !! require a cached
        // account with a uid.
        mUserInfoHeader.setOnClickListener {
            val context = requireContext()
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", "")
            intent.putExtra("USER_ID", GlobalApp.currentAccount!!.uid!!)
            context.startActivity(intent)
        }

        // Unlike the header, this passes the account's screen name, falling back to "" when no
        // account is cached; the uid line still needs one.
        mProfileStatusArea.setOnClickListener {
            val context = requireContext()
            val screenName = GlobalApp.currentAccount?.screenName ?: ""
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", screenName)
            intent.putExtra("USER_ID", GlobalApp.currentAccount!!.uid!!)
            context.startActivity(intent)
        }

        mProfileFollowersArea.setOnClickListener {
            val intent = Intent(requireContext(), ProfileFollowerActivity::class.java)
            intent.putExtra("USER_ID", GlobalApp.currentAccount!!.user!!.id)
            intent.putExtra("SELF_PROFILE", true)
            this@MineFragment.startActivity(intent)
        }

        // Same as the followers page, plus the account's follower count as a Long under
        // FOLLOWER_COUNT.
        mProfileFansArea.setOnClickListener {
            val intent = Intent(requireContext(), ProfileFansActivity::class.java)
            intent.putExtra("USER_ID", GlobalApp.currentAccount!!.user!!.id)
            intent.putExtra("SELF_PROFILE", true)
            intent.putExtra("FOLLOWER_COUNT", GlobalApp.currentAccount!!.user!!.followersCount.toLong())
            this@MineFragment.startActivity(intent)
        }

        mFocusedTopic.setOnClickListener {
            startActivity(Intent(requireContext(), SuperTopicCommunityActivity::class.java))
        }

        mLikeBtn.setOnClickListener {
            // Rows sharing SingleFragmentActivity differ only by TYPE_SINGLE_FRAGMENT: likes 2,
            // nearby 3, collections 4, viewed records 5, settings 6, comments 9.
            val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
            intent.putExtra("TYPE_SINGLE_FRAGMENT", 2)
            this@MineFragment.startActivity(intent)
        }

        mSettingItem.setOnClickListener {
            val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
            intent.putExtra("TYPE_SINGLE_FRAGMENT", 6)
            this@MineFragment.startActivity(intent)
        }

        mMyCollectionBtn.setOnClickListener {
            val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
            intent.putExtra("TYPE_SINGLE_FRAGMENT", 4)
            this@MineFragment.startActivity(intent)
        }

        // Opens the viewed records page only after the feature check passes
        mViewedRecord.setOnClickListener {
            // The two get() calls resolve dependencies from Koin by the parameter types
            // runWithFeatureCheck declares, and the trailing block runs only when the check lets
            // it.
            CommonHelpers.runWithFeatureCheck(
                mainScope,
                requireContext(),
                get(),
                get(),
                null
            ) {
                val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
                intent.putExtra("TYPE_SINGLE_FRAGMENT", 5)
                this@MineFragment.startActivity(intent)
            }
        }

        mMyCommentBtn.setOnClickListener {
            val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
            intent.putExtra("TYPE_SINGLE_FRAGMENT", 9)
            this@MineFragment.startActivity(intent)
        }

        mMyDraftBtn.setOnClickListener {
            this@MineFragment.startActivity(Intent(requireContext(), DraftBoxActivity::class.java))
        }

        mShieldBrowse.setOnClickListener {
            this@MineFragment.startActivity(Intent(requireContext(), ShieldBrowseActivity::class.java))
        }


        mNearbyStatus.setOnClickListener {
            with(requireActivity()) {
                // Asks the host activity for no transition animation before the permission flow
                // starts.
                overridePendingTransition(0, 0)
            }

            // Fine and coarse location are requested together; when the user must go to settings,
            // PermissionForwardCallback shows the explanation dialog. The first callback argument
            // is true only when every listed permission is granted, and only then does the nearby
            // page open; otherwise a toast explains the refusal.
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .onForwardToSettings(PermissionForwardCallback)
                .request { granted, _, _ ->
                    if (granted) {
                        val intent = Intent(requireContext(), SingleFragmentActivity::class.java)
                        intent.putExtra("TYPE_SINGLE_FRAGMENT", 3)
                        this@MineFragment.startActivity(intent)
                    } else {
                        ToastUtils.show(
                            R.string.Permission_denied_or_location_hardware_is_unavailable
                        )
                    }
                }
        }


        // Row clicks open that user's profile by idstr; a row whose user id is 0 does nothing, and
        // nothing happens while the fragment has no context.
        recentVisitAdapter.setOnItemClickListener { adapter, _, i ->
            context?.let {
                val user = adapter.data[i] as User

                if (user.id == (0).toLong()) return@let

                val userScreenName = user.screenName
                val userIdStr = user.idstr

                val intent = Intent(it, ProfileActivity::class.java)
                intent.putExtra("USER_SCREEN_NAME", userScreenName)
                intent.putExtra("USER_ID", userIdStr)
                it.startActivity(intent)

            }
        }

    }

    /**
     * Refreshes the toggle on every resume, so it follows any themeConfig change made while the
     * page was away.
     */
    override fun onResume() {
        super.onResume()
        hideUserProfile()
    }

    /**
     * Pads the toolbar below the status bar, colors the bar like the toolbar and asks for dark
     * icons, with 0.3 as the darkening alpha where dark icons are unsupported. With currentTheme 0
     * the navigation bar is made transparent and hidden. Nothing is applied until init() runs at
     * the end.
     */
    override fun setupStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mMimeToolbar)
            statusBarColorInt(ViewUtils.getAttrColor(mMimeToolbar, R.attr.colorToolbarBackground))
            statusBarDarkFont(true, 0.3F)
            if (GlobalApp.appSetting.currentTheme == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
