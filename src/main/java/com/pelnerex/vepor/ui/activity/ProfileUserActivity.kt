/*
 * Base screen for a list of users, each with a follow button; a subclass supplies the adapter.
 * initParams reads the profile owner's id and flags from the intent. initViews sets insets, the
 * back button and the list, with its divider decoration. initData attaches the click handlers. A
 * follow tap updates the row at once, marks it busy with type 2 and hands a FriendShipTask to
 * NetWorkService; the result returns over LiveEventBus, where FriendshipObserver sets the row's
 * type back to 0 and, on error, reverses the follow flag. applyViewTheme repaints the toolbar,
 * header and divider, then rebinds the rows.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.ext.*
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.activity_common_recyclerview_no_statusbar.*
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import app.util.dp
import app.util.ViewUtils.getStringRes
import app.util.resolveThemeColor
import com.hjq.toast.ToastUtils

abstract class ProfileUserActivity : BaseActivity() {

    // Every row must carry a non-null user; the click handlers and FriendshipObserver dereference
    // it with !!.
    // A subclass overrides either this property or getAdapter().
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("adapterValue")
    open val adapter: ProfileUserAdapter get() = getAdapter()

    open fun getAdapter(): ProfileUserAdapter = adapter

    /** A view of this screen's layout by [i]. */
    open fun getCachedView(i: Int): View? = findViewById(i)

    /**
     * Set only in initParams from the USER_ID extra; it is 0 when the extra is absent.
     */
    protected var userId: Long = 0
        private set

    /**
     * Taken from the SELF_PROFILE extra, defaulting to false.
     */
    protected var selfProfile: Boolean = false
        private set

    /**
     * True only when the FOLLOWER_COUNT extra is above zero, so a missing extra or a count of 0
     * both give false.
     */
    protected var hasFollowers: Boolean = false
        private set

    companion object {
        /**
         * The user.type value a row must hold before its follow button acts; the tap handler sets
         * type to 2 while a request is out, and the observer sets it back to 0.
         */
        @JvmField
        val NONE = 0

        // mode 0: friendship operation failed, mode 1: friendship operation succeeded
        class FriendshipObserver<T>(private val mode: Int, private val activity: ProfileUserActivity) : Observer<T> {

            /**
             * Both modes clear the row's busy mark; only mode 0 also reverses the follow flag the
             * tap handler set.
             */
            override fun onChanged(task: T) {
                when (mode) {
                    0 -> {
                        (task as FriendShipTask).updateFriendshipState(activity, false)
                    }
                    1 -> {
                        (task as FriendShipTask).updateFriendshipState(activity, true)
                    }
                    else -> throw NullPointerException()
                }
            }

            /**
             * Finds the row by matching the string form of each user id against itemIdStr, and
             * returns without change when no row in this list has that id.
             */
            private fun FriendShipTask.updateFriendshipState(activity: ProfileUserActivity, success: Boolean) {
                val users = activity.adapter.data
                val ids = users.map { it.user!!.id.toString() }
                val targetIndex = ids.indexOf(itemIdStr)
                if (targetIndex == -1) {
                    return
                }
                // Reset for success and failure alike so the row accepts taps again; on success no
                // rebind follows, since the shown follow state was already set when the user
                // tapped.
                activity.adapter.data[targetIndex].user!!.type = 0

                // following is kept as a string: "0" and "false" count as not following and flip
                // to "true"; any other value, for example "1", flips to "false".
                if (!success) {
                    // Roll back the optimistic follow state
                    activity.adapter.data[targetIndex].user!!.following =
                        if (activity.adapter.data[targetIndex].user!!.following == "0" || activity.adapter.data[targetIndex].user!!.following == "false") "true" else "false"
                    // The data index is shifted by the header count to get the adapter position,
                    // and the payload 16 matches the one the tap handlers send.
                    activity.adapter.notifyItemChanged(targetIndex + activity.adapter.headerLayoutCount, 16)
                }
            }
        }

        /**
         * A divider shows only if it is horizontal, does not have originY 1, and is neither the
         * first nor the last divider; every vertical divider is hidden.
         */
        class DividerVisibilityFilter : VisibilityProvider {
            override fun isDividerVisible(
                grid: Grid,
                divider: Divider
            ): Boolean {
                val isCardBottomRow = divider.orientation.isVertical

                val isTopCardTopRow = divider.orientation.isHorizontal && divider.originY == 1

                return !isCardBottomRow && !isTopCardTopRow && !divider.isFirstDivider
                        && !divider.isLastDivider
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_common_recyclerview_no_statusbar

    /**
     * Stops the pull-to-refresh spinner once loading ends.
     */
    override fun onLoadFinished() {
        mCommonRefresh.isRefreshing = false
    }

    override fun initParams() {
        userId = intent.getLongExtra("USER_ID", 0)
        selfProfile = intent.getBooleanExtra("SELF_PROFILE", false)
        hasFollowers = intent.getLongExtra("FOLLOWER_COUNT", 0) > 0
    }

    /**
     * mLoadingScope is the view that shows loading and empty states for this screen.
     */
    override fun getStateView(): View {
        return mLoadingScope
    }

    /**
     * Each header lookup goes through ?.run, so a missing header or a missing child id is skipped
     * without error.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        mCommonRefresh.setBackgroundColor(mCommonRefresh.resolveThemeColor(R.attr.colorPrimary))
        mCommonToolbar.setBackgroundColor(mCommonToolbar.resolveThemeColor(R.attr.colorSurface))
        mBackIcon.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(mBackIcon.resolveThemeColor(R.attr.colorOnSureface),
                mBackIcon.resolveThemeColor(R.attr.colorSurface))
            .build()
        mBackIcon.setTextColor(mBackIcon.resolveThemeColor(R.attr.iconColor))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.resolveThemeColor(R.attr.colorOnSurfaceInverse))
        // Called again so the status bar colour follows the newly resolved colorSurface.
        setupStatusBar()
        adapter.headerLayout?.run {
            findViewById<LinearLayoutCompat>(R.id.mProfileSubRegion)?.run {
                setBackgroundColor(resolveThemeColor(R.attr.colorPrimary))
            }
        }
        adapter.headerLayout?.run {
            findViewById<AppCompatTextView>(R.id.mHeaderDescription)?.run {
                setTextColor(resolveThemeColor(R.attr.colorOnPrimary))
            }
        }
        adapter.headerLayout?.run {
            findViewById<AppCompatTextView>(R.id.mHeaderMute)?.run {
                setTextColor(resolveThemeColor(R.attr.colorOnPrimary))
            }
        }
        adapter.headerLayout?.run {
            findViewById<LinearLayoutCompat>(R.id.mHeaderClickable)?.apply {
                background = DrawableCreator.Builder()
                    .setPressedSolidColor(resolveThemeColor(R.attr.colorRipple), resolveThemeColor(R.attr.colorPrimary))
                    .build()
            }
        }

        // The divider is rebuilt so its colours are resolved again, and only when exactly one
        // decoration is attached, which is what setupRecyclerView leaves in place.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            initDivider()
        }

        // Rebinds every data row, starting after the header; with a header and 20 users, positions
        // 1 to 20 rebind with payload 19.
        adapter.notifyItemRangeChanged(
            if (adapter.hasHeaderLayout()) 1 else 0,
            adapter.data.size,
            19
        )

    }

    /**
     * Builds the list's divider decoration and attaches it; applyViewTheme relies on it being the
     * only decoration on mCommonList.
     */
    fun initDivider() {
        val builder = dividerBuilder().apply {
            visibilityProvider(DividerVisibilityFilter())

            drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // The divider on the last grid line gets a flat colorSurfaceVariant fill;
                    // every other divider gets a drawable made from cardBackgroundColor with
                    // dividerColor and two 12.dp values.
                    return if (divider.originY == grid.linesCount - 1) {
                        ColorDrawable(mCommonList.resolveThemeColor(R.attr.colorSurfaceVariant))
                    } else {
                        mCommonList.resolveThemeColor(R.attr.cardBackgroundColor).createRoundedDrawable(
                            mCommonList.resolveThemeColor(R.attr.dividerColor), 12.dp, 12.dp
                        )
                    }
                }
            })

            // The 0.6f dp value is truncated to an Int by toInt before it is used as the size.
            size(0.6f.dp.toInt())
        }
        val mRevealDecoration = builder.build()

        mRevealDecoration.addTo(mCommonList)
    }

    /**
     * Observers are bound to this activity's lifecycle. A result for any user reaches every open
     * list, and updateFriendshipState ignores ids that are not in this one.
     */
    override fun observeEvents() {
        super.observeEvents()

        LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_ERROR")
            .observe(this,
                FriendshipObserver<FriendShipTask>(0, this))

        LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_SUCCESS")
            .observe(this,
                FriendshipObserver<FriendShipTask>(1, this))
    }

    /**
     * Change animations are off so that the payload rebinds from notifyItemChanged update a row in
     * place without a cross-fade; the cast requires the list to keep a DefaultItemAnimator.
     */
    open fun setupRecyclerView() {
        (mCommonList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mCommonList.adapter = adapter
        initDivider()
    }

    /**
     * titleBar keeps the toolbar below the status bar; when navigationBarMode() is 0 the
     * navigation bar is also made transparent and hidden.
     */
    fun setupStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mCommonToolbar)
            statusBarColorInt(mCommonToolbar.resolveColorAttr(R.attr.colorSurface))
            autoDarkModeEnable(true, 0.3f)
            if (GlobalApp.appSetting.navigationBarMode() == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            init()
        }
    }

    open fun setupBackButton() {
        setupStatusBar()
        mBackIcon.setOnClickListener { onBackPressed() }
    }

    /**
     * The positions passed to these listeners are indexes into data, which is why every
     * notifyItemChanged call adds headerLayoutCount.
     */
    override fun initData() {
        adapter.apply {

            // Child clicks are delivered only for view ids registered here.
            addChildClickViewIds(R.id.mSponsorUserName, R.id.mItemInfoOperate)

            setOnItemClickListener { _, _, position ->
                val user = data[position].user!!
                goProfileActivity(this@ProfileUserActivity, user.screenName, user.id.toString())
            }

            setOnItemChildClickListener { _, view, position ->
                val user = this.data[position].user!!
                when (view.id) {
                    R.id.mItemInfoOperate -> {
                        // A row whose type is not NONE still has a request out, so the tap shows
                        // only a retry-later toast.
                        when (user.type) {
                            NONE.toLong() -> {
                                // Unfollowing asks for confirmation first, while following goes
                                // ahead at once; both paths update the row before the request is
                                // sent.
                                if (user.following != "0" && user.following != "false") {
                                    com.lxj.xpopup.XPopup.Builder(this@ProfileUserActivity)
                                        .asCenterConfirm(
                                            title = "",
                                            content = getStringRes(R.string.text_dialog_confirm_unattention),
                                            confirmBtnText = getStringRes(R.string.text_yes),
                                            cancelBtnText = getStringRes(R.string.text_no),
                                            confirmListener = {
                                                user.following = "false"
                                                user.type = 2
                                                adapter.notifyItemChanged(
                                                    position + adapter.headerLayoutCount,
                                                    16
                                                )

                                                val friendShipTask = FriendShipTask(user.id.toString(),
                                                    user.screenName, 0)
                                                val intent = Intent(
                                                    this@ProfileUserActivity,
                                                    NetWorkService::class.java
                                                )
                                                intent.putExtra(
                                                    "ON_ADD_NETWORK_TASK", NetWorkTask(
                                                        friendShipTask.itemIdStr,
                                                        NetWorkCategory.OPERATE_FRIENDSHIP, friendShipTask
                                                    )
                                                )
                                                this@ProfileUserActivity.startService(intent)
                                            },
                                            cancelListener = {}
                                        )
                                        .show()
                                } else {
                                    // Optimistic update: the row shows the new state and is marked
                                    // busy with type 2 until an OPERATE_FRIENDSHIP event clears
                                    // it.
                                    user.following = "true"
                                    user.type = 2
                                    adapter.notifyItemChanged(
                                        position + adapter.headerLayoutCount,
                                        16
                                    )

                                    // The task's third argument is 1 here and 0 in the unfollow
                                    // branch; its itemIdStr is what FriendshipObserver later
                                    // matches rows by.
                                    val friendShipTask = FriendShipTask(user.id.toString(),
                                        user.screenName, 1)
                                    val intent = Intent(
                                        this@ProfileUserActivity,
                                        NetWorkService::class.java
                                    )
                                    // The task travels to NetWorkService inside the intent under
                                    // the ON_ADD_NETWORK_TASK key.
                                    intent.putExtra(
                                        "ON_ADD_NETWORK_TASK", NetWorkTask(
                                            friendShipTask.itemIdStr,
                                            NetWorkCategory.OPERATE_FRIENDSHIP, friendShipTask
                                        )
                                    )
                                    this@ProfileUserActivity.startService(intent)
                                }
                            }
                            else -> ToastUtils.show(R.string.text_retry_later)
                        }
                    }
                    R.id.mSponsorUserName -> {
                        goProfileActivity(this@ProfileUserActivity, user.screenName, user.id.toString())
                    }
                }
            }
        }
    }

    /**
     * Insets come first; then setupBackButton sets up the status bar, and setupRecyclerView
     * attaches the adapter before initData adds its listeners.
     */
    override fun initViews() {
        applyInsetsPadding(mCommonContainer)

        setupBackButton()
        setupRecyclerView()
    }

}
