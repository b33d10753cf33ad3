/*
 * Shows the user's blocked-user list as a sectioned list, and lets the user unblock entries or
 * block a new contact. The presenter is attached in onViewBound; first loads and retries go
 * through presenter.loadShieldUsers, whose page arrives in showShieldUsers, while later pages are
 * fetched directly in the load-more listener and appended. Pull-to-refresh and load-more each
 * switch the other off while they run, so their page states do not overlap. Blocking is confirmed
 * in ShieldPopupView and handed to LowNetWorkService as a NetWorkTask; a BLOCK_USER_SUCCESS event
 * then inserts the user locally. The mentionEnabled and contactUser fields decide whether the
 * block popup opens again after a refresh.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.BlockUserTask
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.ShieldUser
import com.pelnerex.vepor.mvp.bean.ShieldUserSection
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.adapter.ShieldUserAdapter
import com.pelnerex.vepor.widget.shielduser.ShieldPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.ShieldUserModel
import app.mvp.contract.ShieldUserView
import app.ui.listener.ShieldUserAddClickListener
import app.core.main.widget.popup.OnShieldUserConfirmListener
import app.util.ViewUtils.dpToPx
import app.util.ViewUtils.dpToPxFloat
import app.util.getAttrColor
import app.util.ViewUtils.insetDividerDrawable
import app.util.isDarkMode
import app.util.ViewUtils.resString
import app.util.showNoData
import app.util.ViewUtils.spToPx
import kotlinx.android.synthetic.main.fragment_shield_user.*
import kotlinx.android.synthetic.main.vw_shield_header.view.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class ShieldUserFragment : BaseMvpFragment<ShieldUserModel>(), ShieldUserView {

    fun isCacheEnabled(): Boolean = false
    override val layoutId: Int
        get() = R.layout.fragment_shield_user

    /**
     * The Koin-provided adapter gets these two integers as its factory parameters.
     */
    private val mShieldUserAdapter: ShieldUserAdapter by inject { parametersOf(2131427499, 2131427507) }
    /**
     * Starts true so the contact passed in the arguments is offered for blocking after refresh;
     * the first block-success event turns it off for good.
     */
    private var mentionEnabled = true

    private var contactUser: ContactUserEntity? = null

    override val presenter: ShieldUserModel by inject()
    var isLoading = true
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View?
        get() {
            // The getter has a side effect: on every read it resets the loading view's top margin.
            // For example, if each helper scaled by 2, the margin would be 48 + 80 + 1 = 129 px,
            // because 0.8 dp becomes 1.6 and toInt truncates it.
            mLoadingScope.layoutParams = (mLoadingScope.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = spToPx(24) + dpToPx(40) + dpToPxFloat(0.8f).toInt()
            }
            return mLoadingScope
        }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // The observer is bound to this fragment's lifecycle, so events arriving after it is
        // destroyed are not delivered here.
        LiveEventBus.get<ShieldUser>("BLOCK_USER_SUCCESS").observe(this, Observer {
            // Stops onPostRefresh from opening the block popup again for the contact given in the
            // arguments.
            mentionEnabled = false
            hideLoading()
            with(mShieldUserAdapter) {
                val shieldUser = ShieldUserSection(it)
                // On an empty list a title section is created first, so the new user becomes the
                // second entry; otherwise the user is inserted at index 1, directly after the
                // first section.
                if (data.isEmpty()) {
                    setList(
                        listOf(
                            ShieldUserSection(resString(2131755853)),
                            shieldUser
                        )
                    )
                } else {
                    addData(1, shieldUser)
                }
                showContent()
            }
        })
    }

    override fun onBindListeners() {
        mShieldUserAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ShieldUserSection
            // Header sections have no menu; for user rows shieldUser is expected to be non-null.
            if (!item.isHeader) {
                val shieldUser = item.shieldUser!!
                com.lxj.xpopup.XPopup.Builder(requireContext()).asDownList(
                    null,
                    listOf(
                        resString(2131755989),
                        resString(2131755246)
                    )
                ) { index, _ ->
                    when (index) {
                        // The first menu entry opens the profile by id, with an empty screen name.
                        0 -> {
                            val context = requireContext()
                            val intent = Intent(context, ProfileActivity::class.java)
                            intent.putExtra("USER_SCREEN_NAME", "")
                            intent.putExtra("USER_ID", shieldUser.userIdStr)
                            context.startActivity(intent)
                        }
                        // The second menu entry asks the presenter to unblock this user in a
                        // coroutine tied to the fragment's lifecycle.
                        1 -> lifecycleScope.launch {
                            presenter.removeShieldUser(shieldUser.userIdStr)
                        }
                    }
                }.show()
            }
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        mCommonItemRv.adapter = mShieldUserAdapter
        initDivider()
        // The header is inflated without attaching it to mCommonList, then handed to the adapter;
        // its root row starts the add-user flow.
        mShieldUserAdapter.addHeaderView(layoutInflater.inflate(R.layout.vw_shield_header, mCommonList, false).apply {
            mShieldRoot.setOnClickListener(ShieldUserAddClickListener(this@ShieldUserFragment))
        })
        mCommonTabRefresh.setSize(SwipeRefreshLayout.DEFAULT)
        mCommonTabRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Turns load-more off so a page request cannot run during the full reload.
                mShieldUserAdapter.loadMoreModule.isEnableLoadMore = false
                presenter.loadShieldUsers(false)
            }
        }
        // Refresh stays off until a non-empty first page arrives in showShieldUsers.
        mCommonTabRefresh.isEnabled = false

        mShieldUserAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Refresh is turned off while a page loads and turned back on in finally,
                    // whether or not the page arrived.
                    mCommonTabRefresh.isEnabled = false
                    mShieldUserAdapter.loadMoreModule.isEnableLoadMore = true
                    // Passing true requests the next page rather than the first.
                    val moreCommonEntities = presenter.fetchShieldUsers(true)
                    mShieldUserAdapter.addData(moreCommonEntities.list)
                    // loadMoreEnd marks the list as finished, so no more pages are requested;
                    // loadMoreComplete lets the next scroll to the bottom trigger another page.
                    if (!moreCommonEntities.hasMore) {
                        mShieldUserAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        mShieldUserAdapter.loadMoreModule.loadMoreComplete()
                    }
                } catch (e: Exception) {
                    // A failed page is logged, and the adapter's load-more state is set through
                    // loadMoreFail().
                    e.printStackTrace()
                    mShieldUserAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    // The safe call guards against the view already being gone when the coroutine
                    // ends.
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    override fun onPostRefresh() {
        // A popup appears only if arguments carried a contact and no block has succeeded yet.
        contactUser?.let {
            if (mentionEnabled) {
                showShieldPopup(it)
            }
        }
    }

    /**
     * Ends the refresh spinner and clears the loading flag that showRefresh sets.
     */
    override fun onPostAction() {
        mCommonTabRefresh.isRefreshing = false
        isLoading = false
    }

    override suspend fun loadData() {
        presenter.loadShieldUsers(true)
    }

    override fun onLoadRetry(): (() -> Unit) = {
        lifecycleScope.launch {
            presenter.loadShieldUsers(true)
        }
    }

    override fun onViewReady() {
        arguments?.let { args ->
            val title = args.getString("FRAGMENT_TITLE", "")
            // The contact stays null when the arguments lack this key.
            contactUser = args.getParcelable("CONTACT_USER")
        }
    }

    fun onNoDataAction() {
    }

    override fun showShieldUsers(entities: CommonEntities<ShieldUserSection>) {
        // A list holding a single section is treated as empty: refresh and load-more are turned
        // off and the no-data view is shown.
        if (entities.list.size == 1) {
            mCommonTabRefresh.isEnabled = false
            mShieldUserAdapter.loadMoreModule.isEnableLoadMore = false
            showNoData(resString(R.string.empty_data))
        } else {
            mShieldUserAdapter.setList(entities.list)
            mCommonTabRefresh.isEnabled = true
            // Load-more is re-enabled only when the server reports more pages, since refresh
            // turned it off.
            if (entities.hasMore) {
                mShieldUserAdapter.loadMoreModule.loadMoreComplete()
                mShieldUserAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                mShieldUserAdapter.loadMoreModule.loadMoreEnd()
            }
            showContent()
        }
    }

    override fun showShieldUserError(userIdStr: String) {
        with(mShieldUserAdapter) {
            // Finds the user's index among user rows only, skipping section headers; for example,
            // the third user row gives 2, and with a header layout present removeAt receives 3.
            val id = data.asSequence().filter { !(it as ShieldUserSection).isHeader }
                .map  {
                    (it as ShieldUserSection).shieldUser!!.userIdStr
                }.toList()
                .indexOf(userIdStr)
            if (id != -1) {
                val hasHeader = if (hasHeaderLayout()) 1 else 0
                removeAt(id + hasHeader)
            }
            // When only one section remains, the screen falls back to the no-data view, matching
            // the rule in showShieldUsers.
            if (mShieldUserAdapter.data.size == 1) {
                showNoData(resString(R.string.empty_data))
            }
        }
    }

    //更新Theme
    override fun updateTheme() {
        super.updateTheme()
        with(mCommonTabRefresh) {
            setBackgroundColor(getAttrColor(R.attr.vpMediumEmphasis))
            // Each header view is looked up again and restyled, so colors follow the current
            // theme; views that are missing are skipped.
            mShieldUserAdapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.mShieldRoot)?.let {
                it.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(
                            it.getAttrColor(
                                R.attr.vpContainer
                            )
                        )
                    )
                    .setRipple(true, it.getAttrColor(2130903208))
                    .build()
            }
            mShieldUserAdapter.headerLayout?.findViewById<IconView>(R.id.mContestIcon)?.let {
                it.setTextColor(it.getAttrColor(R.attr.vpPrimary))
            }
            mShieldUserAdapter.headerLayout?.findViewById<IconView>(R.id.mContestIcon)?.let {
                it.background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setStrokeColor(it.getAttrColor(R.attr.vpShadow))
                    .setStrokeWidth(dpToPxFloat(1.0f))
                    .setSolidColor(it.getAttrColor(R.attr.colorSurface))
                    .build()
            }
            mShieldUserAdapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mContestTitle)?.let {
                it.setTextColor(it.getAttrColor(R.attr.vpOnSurface))
            }
            with(mCommonItemRv) {
                // Re-create the divider decoration with the current theme colors
                if (itemDecorationCount == 1) {
                    mCommonItemRv.removeItemDecorationAt(0)
                    initDivider()
                }
                //删除头部局部更新
                mShieldUserAdapter.notifyItemRangeChanged(
                    if (mShieldUserAdapter.hasHeaderLayout()) 1 else 0,
                    mShieldUserAdapter.data.size,
                    19
                )
            }
        }
    }

    override fun showRefresh(message: String?, backgroundColor: Int?, textColor: Int?) {
        // Null colors fall back to theme attributes of the refresh layout.
        val background = backgroundColor ?: mCommonTabRefresh.getAttrColor(R.attr.vpContainer)
        val text = textColor ?: mCommonTabRefresh.getAttrColor(2130903209)
        // The result is passed to the host listener with code 1, and isLoading is set until
        // onPostAction clears it.
        listener?.onResult(1, message, background, text)
        isLoading = true
    }

    private fun initDivider() = requireContext().dividerBuilder().run {
        visibilityProvider(ShieldUserDividerFilter())
        drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                // The divider under the last line gets a flat theme color; every other one is
                // inset by 12 dp on each side. For example, with 5 lines only the divider at
                // originY 4 is flat.
                return if (divider.originY == grid.linesCount - 1) {
                    ColorDrawable(mCommonItemRv.getAttrColor(R.attr.expansionActionButtonStyle))
                } else mCommonItemRv.let {
                    insetDividerDrawable(
                        it.getAttrColor(R.attr.vpContainer), it.getAttrColor(R.attr.vpShadow),
                        dpToPx(12), dpToPx(12)
                    )
                }
            }
        })
        // The thickness is truncated to whole pixels; at density 2, 0.6 dp becomes 1 px.
        size(dpToPxFloat(0.6f).toInt())
        build()
    }.addTo(mCommonItemRv)

    // Hides dividers on section headers, on the first three items of the first line and on the outer edges
    private class ShieldUserDividerFilter : VisibilityProvider {
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            // Vertical dividers are always hidden, horizontal ones only show from originY 3
            // onward, and the first and last dividers are hidden. For example, a horizontal
            // divider at originY 2 is hidden and one at originY 3 is shown, unless it is the last.
            return !divider.orientation.isVertical && (!divider.orientation.isHorizontal || divider.originY >= 3) && !divider.isFirstDivider && !divider.isLastDivider
        }
    }

    private fun showShieldPopup(contactUser: ContactUserEntity) {
        val shieldUserConfirmListener = object : OnShieldUserConfirmListener {
            // On confirm the user sees a preparing-to-send message while the block request, keyed
            // by the contact's uid and carrying the chosen switch states, goes to the background
            // service.
            override fun onConfirm(shieldPopupView: View, shieldStateList: List<Boolean>) {
                showError(resString(R.string.preparing_send))
                requireContext().startService(
                    Intent(requireContext(), LowNetWorkService::class.java).apply {
                        putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(
                            contactUser.uid.toString(),
                            NetWorkCategory.BLOCK_USER,
                            BlockUserTask(contactUser.uid, shieldStateList)
                        ))
                    }
                )
            }
        }
        requireContext().let {
            val config = com.lxj.xpopup.core.PopupInfo()
            // The status-bar flag is taken straight from isDarkMode.
            config.isLightStatusBar = it.isDarkMode()
            config.isDismissOnTouchOutside = true
            // Any non-zero navigation bar style in the app settings gives the popup its dark
            // theme.
            config.isDarkTheme =
                GlobalApp.appSetting.navigationBarStyle() != 0
            val shieldPopupView = ShieldPopupView(it)
            shieldPopupView.userName = contactUser.userName
            shieldPopupView.listener = shieldUserConfirmListener
            shieldPopupView.popupInfo = config
            shieldPopupView.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and a contact in the extras opens the block popup;
        // any other result is ignored.
        lifecycleScope.launch {
            when (requestCode) {
                1 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        data?.getParcelableExtra<ContactUserEntity>("MENTION_USER_ENTITY")
                            ?.let {
                                showShieldPopup(it)
                            }
                    }
                }
            }
        }
    }
}
