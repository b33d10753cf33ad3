/*
 * Shows a profile screen for a super topic: a header with user info, three count areas and two
 * task items sits above a list of search results that an injected presenter loads. The presenter
 * is attached in onViewBound and is then called from loadData, from pull-to-refresh, from retry
 * and from a delete event. It answers through showProfileContent or showProfileList, which both
 * fill the header through bindProfileInfo and fill the adapter. updateTheme repaints the toolbar,
 * the header views and the list dividers from theme attributes, then asks the adapter to rebind
 * its items. Pull-to-refresh starts disabled, is turned on once content arrives, and from then on
 * the scroll listener keeps it on only while the list sits at its top.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.base.BaseListStatusMvpFragment
import kotlinx.android.synthetic.main.container_toolbar_recyclerview.*
import kotlinx.android.synthetic.main.lay_st_mine_header.*
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SuperTopicProfileInfo
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.SuperTopicProfilePresenter
import app.mvp.contract.SuperTopicProfileView
import app.ui.listener.SuperTopicMineActionListener
import app.ui.listener.SuperTopicMineBackClick
import app.ui.listener.SuperTopicMineImageLoader
import app.ui.listener.SuperTopicMineStatusDismissListener
import app.util.attrColorRes
import app.util.attrValue
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.dividerDrawable
import app.util.dp2px
import app.util.ViewUtils.getResString
import app.util.ViewUtils.glideWith
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.ProfileClickListener
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

/**
 * The base list fragment gets its presenter and adapter through getPresenter and getAdapter, which
 * hand back the two injected fields below.
 */
class SuperTopicMineFragment : BaseListStatusMvpFragment<SuperTopicProfilePresenter, SearchCompositeResult>(),
    SuperTopicProfileView {

    /**
     * Injected lazily by Koin. onViewBound attaches this fragment to it before any loadProfile
     * call can run.
     */
    private val mPresenter: SuperTopicProfilePresenter by inject()
    /**
     * The adapter is built by Koin with -10088 and an image-tap callback as parameters.
     */
    private val mStatusAdapter: SearchBaseAdapter by inject {
        // Opens the image viewer for a picture tapped inside a list item
        parametersOf(-10088, object : (View, List<String>, Int) -> Unit? {
            // Returns null, and shows nothing, when hostActivity is null. Otherwise it returns
            // Unit once the viewer is shown.
            override fun invoke(view: View, imageUrls: List<String>, position: Int): Unit? {
                val activity = hostActivity
                return if (activity != null) {
                    // The tapped view's parent is cast to RecyclerView, so the tap must come from
                    // a direct child of a list, or the cast throws. The config is kept in
                    // transferConfig, and the next line reads it back.
                    transferConfig = buildTransferConfig(
                        activity, imageUrls, position, view.parent as RecyclerView, 2131231363,
                        SuperTopicMineImageLoader(activity, this@SuperTopicMineFragment, imageUrls, position, view)
                    )
                    val viewer = transferee
                    viewer.apply(transferConfig)
                    // The dismiss listener gets the same URLs, position and view as the image
                    // loader, so both refer to the same picture.
                    viewer.show(SuperTopicMineStatusDismissListener(this@SuperTopicMineFragment, imageUrls, position, view))
                    Unit
                } else {
                    null
                }
            }
        })
    }

    override fun getPresenter(): SuperTopicProfilePresenter = mPresenter
    override fun getAdapter(): SearchBaseAdapter = mStatusAdapter

    override fun getLayoutId() = 2131427405
    /**
     * No header comes through the base class. setupRecyclerView adds the header to the adapter
     * itself.
     */
    override fun getHeaderView(): View? = null
    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.SEARCH_STYLE
    /**
     * The list and the bound view are the same widget, mCommonList.
     */
    override fun getRecyclerView() = mCommonList
    override fun getBindingView(): View = mCommonList

    /**
     * showProfileContent overwrites this value even with null. showProfileList changes it only
     * when its info is non-null.
     */
    var profileInfo: SuperTopicProfileInfo? = null
    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // 删除 Status 监听
        LiveEventBus.get<Long>("DELETE_STATUS_SUCCESS")
                .observe(viewLifecycleOwner, {
                    // The observer is tied to viewLifecycleOwner, so it stops when the view is
                    // destroyed. Each event starts its own refreshProfile coroutine.
                    lifecycleScope.launch {
                        mPresenter.refreshProfile()
                    }
                })
    }

    override fun updateTheme() {
        super.updateTheme()

        // primaryColor and secondaryColor are read once from the toolbar here and reused for every
        // header text below.
        val toolbar = mCommonToolbar
        val primaryColor = toolbar.attrValue(2130904449)
        val secondaryColor = toolbar.attrValue(2130904455)

        toolbar.setBackgroundColor(toolbar.attrValue(2130904543))

        // The back icon gets an oval background whose colour changes on press, and its text colour
        // is taken from the same attribute as primaryColor.
        mBackIcon.run {
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    mBackIcon.attrValue(2130904544),
                    mBackIcon.attrValue(2130903632)
                )
                .build()
            setTextColor(mBackIcon.attrValue(2130904449))
        }
        mCommonToolbarTitle.setTextColor(
            mCommonToolbarTitle.attrValue(2130904454)
        )
        // Rerun so that the status bar colour follows the newly applied theme.
        setupStatusBar()

        (mCommonRefresh as SwipeRefreshLayout).setBackgroundColor(
            mCommonRefresh.attrValue(2130903827)
        )

        // Nothing in this block runs when headerLayout is null.
        mStatusAdapter.headerLayout?.let { headerLayout ->
            headerLayout.findViewById<LinearLayoutCompat>(R.id.mUserInfoHeader).background =
                DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(mUserInfoHeader.attrValue(2130903207))
                    )
                    .setRipple(true, mUserInfoHeader.attrValue(2130903208))
                    .build()
            headerLayout.findViewById<AppCompatTextView>(R.id.mUserName).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mUserDesc).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<IconView>(R.id.mSpExpiredIcon).setTextColor(
                primaryColor
            )

            // Rebuilt with the same arguments that setupRecyclerView uses, so a theme change gives
            // the header divider the new colours at the same 12dp sizes.
            headerLayout.findViewById<View>(R.id.mCardDivider)
                .background = dividerDrawable(
                mBackIcon.attrValue(2130903207),
                mBackIcon.attrValue(2130903720),
                12.dp2px(),
                12.dp2px()
            )

            headerLayout.findViewById<LinearLayoutCompat>(R.id.mProfilePostsArea).background =
                DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(mBackIcon.attrValue(2130903207))
                    )
                    .setRipple(true, mBackIcon.attrValue(2130903208))
                    .build()
            headerLayout.findViewById<AppCompatTextView>(R.id.mPostsCount).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mPostsDesc).setTextColor(
                secondaryColor
            )

            headerLayout.findViewById<LinearLayoutCompat>(R.id.mProfileFollowersArea).background =
                DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(mBackIcon.attrValue(2130903207))
                    )
                    .setRipple(true, mBackIcon.attrValue(2130903208))
                    .build()
            headerLayout.findViewById<AppCompatTextView>(R.id.mFollowersCount).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mFollowersDesc).setTextColor(
                secondaryColor
            )

            headerLayout.findViewById<LinearLayoutCompat>(R.id.mProfilePointsArea).background =
                DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(mBackIcon.attrValue(2130903207))
                    )
                    .setRipple(true, mBackIcon.attrValue(2130903208))
                    .build()
            headerLayout.findViewById<AppCompatTextView>(R.id.mPointsCount).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mPointsDesc).setTextColor(
                secondaryColor
            )

            headerLayout.findViewById<LinearLayoutCompat>(R.id.mFirstTaskItem).background =
                DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(mBackIcon.attrValue(2130903207))
                    )
                    .setRipple(true, mBackIcon.attrValue(2130903208))
                    .build()
            headerLayout.findViewById<IconView>(R.id.mSearchCardIcon).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mSearchCardTitle).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mSearchCardDesc).setTextColor(
                secondaryColor
            )
            headerLayout.findViewById<IconView>(R.id.mSearchCardArrow).setTextColor(
                secondaryColor
            )

            // The search card line is a plain colour, unlike the ripple backgrounds of the task
            // items.
            headerLayout.findViewById<View>(R.id.mSearchCardLine).run {
                setBackgroundColor(mBackIcon.attrValue(2130903720))
            }

            headerLayout.findViewById<LinearLayoutCompat>(R.id.mSecondTaskItem).background =
                DrawableCreator.Builder()
                    .setUnPressedDrawable(
                        ColorDrawable(mBackIcon.attrValue(2130903207))
                    )
                    .setRipple(true, mBackIcon.attrValue(2130903208))
                    .build()
            headerLayout.findViewById<IconView>(R.id.mSearchRegionIcon).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<AppCompatTextView>(R.id.mSearchRegionDesc).setTextColor(
                primaryColor
            )
            headerLayout.findViewById<IconView>(R.id.mSearchRegionArrow).setTextColor(
                secondaryColor
            )
        }

        // The list background uses the same attribute as mCommonRefresh above.
        mCommonList.run {
            this.setBackgroundColor(this.attrValue(2130903827))
            // The old divider is swapped for a new one only when exactly one decoration is
            // present. With none or with several, the old colours stay and no divider is added.
            if (this.itemDecorationCount == 1) {
                this.removeItemDecorationAt(0)
                setupDivider()
            }
            // Rebinds every data item with payload 19, skipping the header. For example, with a
            // header and 10 items, positions 1 through 10 are notified.
            mStatusAdapter.notifyItemRangeChanged(
                if (mStatusAdapter.hasHeaderLayout()) 1 else 0, mStatusAdapter.data.size, 19
            )
        }
    }

    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .apply {
                titleBar(mCommonToolbar)
                statusBarColor(mCommonToolbar.attrColorRes(2130904543))
                autoDarkModeEnable(true, 0.3f)
                // Only navBarStyle 0 makes the navigation bar transparent and hides it. Any other
                // value leaves it as the default.
                if (GlobalApp.getAppSetting().navBarStyle == 0) {
                    transparentNavigationBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
                // None of the settings above take effect until init() runs.
                init()
            }
    }

    override fun onBindListeners() {
        super.onBindListeners()
        (mCommonList as VerticalRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The !! and the cast require a LinearLayoutManager on the list. Any other manager
                // throws here.
                val lm = recyclerView.layoutManager!! as LinearLayoutManager
                val pos = lm.findFirstCompletelyVisibleItemPosition()
                // When the first fully visible position is 0, refresh is enabled. At 3 it is
                // disabled. At -1, when no item is fully visible, it stays enabled.
                mCommonRefresh.isEnabled = pos <= 0
            }
        })
    }

    override fun onViewBound() {
        super.onViewBound()
        // Attaching comes first so that every later loadProfile call has a view to answer to.
        mPresenter.attachView(this)

        mCommonToolbar.findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text =
            getResString(2131755883)

        mBackIcon.setOnClickListener(SuperTopicMineBackClick(this))

        mCommonRefresh.apply {
            setSize(SwipeRefreshLayout.DEFAULT)
            setOnRefreshListener {
                lifecycleScope.launch {
                    // Differs from loadData and retry only in its first argument, false instead of
                    // true.
                    mPresenter.loadProfile(
                        false, isNightMode(), mCommonList.attrValue(2130903850),
                        this@SuperTopicMineFragment,
                        this@SuperTopicMineFragment
                    )
                }
            }
        }.also { refresh ->
            refresh.isEnabled = false
        }
    }

    /**
     * Uses the same arguments as retry, passing this fragment twice as the last two parameters.
     */
    override suspend fun loadData() {
        mPresenter.loadProfile(
            true, isNightMode(), mCommonList.attrValue(2130903850), this, this
        )
    }

    /**
     * Returns a lambda rather than running the load now. Each call of the lambda starts a new
     * coroutine in lifecycleScope.
     */
    override fun onLoadRetry(): () -> Unit {
        return {
            lifecycleScope.launch {
                mPresenter.loadProfile(
                    true, isNightMode(), mCommonList.attrValue(2130903850),
                    this@SuperTopicMineFragment,
                    this@SuperTopicMineFragment
                )
            }
        }
    }

    /**
     * setupDivider runs before the adapter is set, so the list holds exactly one decoration, which
     * is the case updateTheme replaces.
     */
    override fun setupRecyclerView() {
        setupDivider()
        mCommonList.adapter = mStatusAdapter
        // Inflated against the list without attaching it (false), so the list supplies its layout
        // params. addHeaderView at the end adds it to the adapter.
        val headerView = layoutInflater.inflate(
            2131427545,
            (mCommonList as VerticalRecyclerView), false
        )
        headerView.findViewById<View>(R.id.mCardDivider)
            .background = dividerDrawable(
            headerView.attrValue(2130903207),
            headerView.attrValue(2130903720),
            12.dp2px(),
            12.dp2px()
        )

        // Each clickable header area gets a ProfileClickListener with its own index, from 0 for
        // the user header to 5 for the second task item.
        headerView.findViewById<LinearLayoutCompat>(R.id.mUserInfoHeader).setOnClickListener(
            ProfileClickListener(0, this)
        )
        headerView.findViewById<LinearLayoutCompat>(R.id.mProfilePostsArea).setOnClickListener(
            ProfileClickListener(1, this)
        )
        headerView.findViewById<LinearLayoutCompat>(R.id.mProfileFollowersArea).setOnClickListener(
            ProfileClickListener(2, this)
        )
        headerView.findViewById<LinearLayoutCompat>(R.id.mProfilePointsArea).setOnClickListener(
            ProfileClickListener(3, this)
        )
        headerView.findViewById<LinearLayoutCompat>(R.id.mFirstTaskItem).setOnClickListener(
            ProfileClickListener(4, this)
        )
        headerView.findViewById<LinearLayoutCompat>(R.id.mSecondTaskItem).setOnClickListener(
            ProfileClickListener(5, this)
        )

        mStatusAdapter.addHeaderView(headerView)
    }

    /**
     * Plain taps on items do nothing here. Image taps go through the callback given to the
     * adapter.
     */
    override fun onItemClick(position: Int, item: SearchCompositeResult) {}

    override fun showProfileList(
        info: SuperTopicProfileInfo?,
        orEmptyList: List<SearchCompositeResult>
    ) {
        // A null info leaves the stored profileInfo and the header as they were.
        info?.let {
            profileInfo = it
            bindProfileInfo(it)
        }
        // A one-element result replaces only index 0 in place, with payload 26, and keeps the rest
        // of the list, when mStatusAdapter.data already holds at least one item. Every other size, including
        // empty, and any result while mStatusAdapter.data is empty, goes to setList().
        if (orEmptyList.size == 1 && mStatusAdapter.data.isNotEmpty()) {
            mStatusAdapter.data[0] = orEmptyList[0]
            // The position shifts by one when hasHeaderLayout() is true, the same offset updateTheme uses.
            mStatusAdapter.notifyItemChanged(
                if (mStatusAdapter.hasHeaderLayout()) 1 else 0, 26
            )
        } else {
            mStatusAdapter.setList(orEmptyList)
        }
    }

    override fun showProfileContent(
        info: SuperTopicProfileInfo?,
        entities: CommonEntities<SearchCompositeResult>
    ) {
        profileInfo = info
        // bindProfileInfo does nothing when info is null, even though profileInfo was just
        // cleared.
        bindProfileInfo(info)
        // This is the point where pull-to-refresh first turns on.
        mCommonRefresh.isEnabled = true
        if (entities.list.size == 1) { // 不要底部列表，移除加载更多监听
            // A one-element result does not replace the adapter data. For example, with 5 items
            // already shown, those 5 stay and only load-more is turned off.
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
        } else {
            mStatusAdapter.setList(entities.list)
            // With more pages available, load-more is completed and turned on again. Otherwise
            // loadMoreEnd marks the end of the list.
            if (entities.hasMore) {
                mStatusAdapter.loadMoreModule.loadMoreComplete()
                mStatusAdapter.loadMoreModule.isEnableLoadMore = true
            } else {
                mStatusAdapter.loadMoreModule.loadMoreEnd()
            }
        }
        // Runs on every path, including the one-element case.
        showEmpty()
    }

    override fun onItemLongClick(position: Int, item: SearchCompositeResult) {
        (item as SearchCompositeResult)
        // Pops up a list with one entry. The selection goes to SuperTopicMineActionListener along
        // with the pressed position and item.
        com.lxj.xpopup.XPopup.Builder(requireContext()).asDownList(
            arrayOf(2131755512),
            arrayListOf(getResString(2131755242)),
            selectListener = SuperTopicMineActionListener(this, position, item)
        ).show()
    }

    /**
     * Called from both presenter callbacks. It fills the user fields only when the adapter has a
     * header, but fills the task titles in every case.
     */
    fun bindProfileInfo(info: SuperTopicProfileInfo?) {
        info?.let {
            val headerLayout = mStatusAdapter.headerLayout
            // The header's views are found in the header itself: the list holds it as a child only
            // from its first layout, which an early answer comes before.
            val headerViews = headerLayout ?: requireView()
            val mUserAvatar = headerViews.findViewById<View>(R.id.mUserAvatar)
            val mFirstTaskTitle = headerViews.findViewById<AppCompatTextView>(R.id.mFirstTaskTitle)
            val mFirstTaskDesc = headerViews.findViewById<AppCompatTextView>(R.id.mFirstTaskDesc)
            val mSecondTaskTitle = headerViews.findViewById<AppCompatTextView>(R.id.mSecondTaskTitle)
            // Without a header, only the task fields found through requireView are set, and the
            // user info and counts are skipped.
            if (headerLayout != null) {
                val user = info.user
                val userVerify = headerLayout.findViewById<AppCompatImageView>(R.id.mUserVrIcon)
                val mUserIntroduction = headerLayout.findViewById<AppCompatTextView>(R.id.mUserDesc)

                // The placeholder colour is read from the avatar view found in headerViews, and
                // the image is loaded into the header's own avatar view.
                glideWith(requireContext())
                    .load(user.avatarLarge)
                    .placeholder(ColorDrawable(mUserAvatar.attrValue(2130903219)))
                    .centerCrop()
                    .into(headerLayout.findViewById<ImageView>(R.id.mUserAvatar))

                // A verifiedType from 1 to 7 picks one icon. Otherwise verifiedTypeExt "0" or "1"
                // picks one of two others. For example, type 0 with ext "1" gives the third icon.
                // Any other ext keeps the previous image but still shows it.
                if (user.verified) {
                    if (user.verifiedType in 1..7) {
                        userVerify.setImageResource(2131165368)
                    } else {
                        when (user.verifiedTypeExt) {
                            "0" -> userVerify.setImageResource(2131165376)
                            "1" -> userVerify.setImageResource(2131165370)
                        }
                    }
                    userVerify.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the name row does not
                    // shift.
                    userVerify.visibility = View.INVISIBLE
                }

                mUserIntroduction.text = user.description
                // Unlike the verify icon, the description uses GONE, so its space collapses.
                mUserIntroduction.visibility = if (user.description == "") View.GONE else View.VISIBLE

                headerLayout.findViewById<AppCompatTextView>(R.id.mUserName).text = user.screenName

                // The posts, followers and points cards are all dereferenced with !!, so a null
                // card throws here.
                headerLayout.findViewById<AppCompatTextView>(R.id.mPostsCount).text =
                    info.postsCard!!.itemTitle
                headerLayout.findViewById<AppCompatTextView>(R.id.mPostsDesc).text =
                    info.postsCard!!.itemDesc

                headerLayout.findViewById<AppCompatTextView>(R.id.mFollowersCount).text =
                    info.followersCard!!.itemTitle
                headerLayout.findViewById<AppCompatTextView>(R.id.mFollowersDesc).text =
                    info.followersCard!!.itemDesc

                headerLayout.findViewById<AppCompatTextView>(R.id.mPointsCount).text =
                    info.pointsCard!!.itemTitle
                headerLayout.findViewById<AppCompatTextView>(R.id.mPointsDesc).text =
                    info.pointsCard!!.itemDesc
            }

            // Both task cards are required on every path, so a null card throws even when the
            // header is missing.
            val firstTaskCard = info.firstTaskCard!!
            val secondTaskCard = info.secondTaskCard!!
            mFirstTaskTitle.text = firstTaskCard.desc.toString()
            // The description is written only when extraDesc is non-null and non-empty. Otherwise
            // the earlier text stays.
            firstTaskCard.extraDesc?.let {
                if (it.isNotEmpty()) {
                    mFirstTaskDesc.text = firstTaskCard.extraDesc
                }
            }
            // The second task gets only a title. Its description is never set here.
            mSecondTaskTitle.text = secondTaskCard.desc.toString()
        }
    }

    // Hides the divider on the second horizontal row and on the edge dividers
    class DividerFilter :
        VisibilityProvider {

        override fun isDividerVisible(
            grid: Grid,
            divider: Divider
        ): Boolean = when {
            // The when takes the first matching branch, so this row rule is checked before the
            // edge rule.
            divider.orientation.isHorizontal && divider.originY == 1 -> {
                false
            }
            // First, last and side dividers are never drawn, whatever their orientation.
            divider.isFirstDivider || divider.isLastDivider || divider.isSideDivider -> {
                false
            }
            else -> true
        }
    }

    /**
     * Builds an 8dp divider with DividerFilter and a two-colour drawable provider, then adds it to
     * mCommonList. updateTheme removes the old divider before calling this, which keeps the count
     * at one.
     */
    fun setupDivider() {
        requireContext().dividerBuilder()
            .visibilityProvider(DividerFilter())
            .drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // The divider whose originY is one below grid.linesCount gets its own colour. For example,
                    // with grid.linesCount of 5, the divider with originY == 4.
                    return if (divider.originY == grid.linesCount - 1) {
                        // The divider on that last row uses a different attribute from all the
                        // others.
                        ColorDrawable(mCommonList.attrValue(2130903632))
                    } else {
                        ColorDrawable(mCommonList.attrValue(2130903827))
                    }
                }
            })
            .run {
                this.size(8.dp2px())
            }.build().addTo(mCommonList)
    }

    /**
     * Item refreshes need no extra handling in this fragment.
     */
    override fun onItemRefreshed(position: Int, item: SearchCompositeResult) {}
    override fun onPostAction() {
        // Stops the refresh spinner once a presenter action has finished, whatever it returned.
        mCommonRefresh.isRefreshing = false
    }
}
