/*
 * Lets the user pick a nearby point of interest and hands it back to the caller as the activity
 * result. loadData starts a continuous AMap location client, and the first error-free fix stored
 * by onLocationChanged triggers the first presenter request. showPois then either fills the
 * adapter or shows an empty hint. IME search, pull-to-refresh and load-more all reuse the stored
 * location and searchKeyword, so none of them requests anything before a fix arrives. Refresh and
 * load-more switch each other off while running, and onLoadFinished turns paging back on.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.pelnerex.vepor.ui.adapter.NearbyLocationAdapter
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.LocationPresenter
import app.mvp.contract.PoiView
import app.ui.callback.ChooseLocationBackListener
import app.util2.*
import kotlinx.android.synthetic.main.activity_search_suggest_dialog.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.dp
import app.util.dpInt
import app.util.getStringRes
import app.util.resolveColor
import app.util.showEmptyState
import app.util.showLoading
import app.util.ViewUtils.showToast

class ChooseNearbyLocationActivity : BaseMvpActivity<LocationPresenter>(), PoiView,
    AMapLocationListener {
    /**
     * Null until the first fix with error code 0. Search, refresh and load-more check it before
     * dereferencing it with !!.
     */
    private var currentLocation: AMapLocation? = null

    /**
     * Created in loadData and released in onDestroy, which sets it back to null.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Limits the location failure toast to once per activity instance, even though the client
     * keeps reporting failures.
     */
    private var locationErrorShown = false


    private val adapter: NearbyLocationAdapter by inject()

    override val presenter: LocationPresenter by inject()

    /**
     * Replaced only by the IME search action, so later refreshes and load-more pages keep the last
     * submitted query.
     */
    private var searchKeyword: String = ""

    /**
     * An empty result turns pull-to-refresh off and shows the hint. A non-empty one replaces the
     * adapter data instead of appending to it; load-more appends pages on its own path.
     */
    override fun showPois(entities: CommonEntities<PoiCard>) {
        if (entities.list.isEmpty()) {
            mSearchRefresh.isEnabled = false
            showHint(null, null, null)
        } else {
            mSearchRefresh.isEnabled = true
            adapter.setNewData(entities.list)
            showContent()
        }
    }

    override fun initParams() {

    }

    /**
     * Shows the refreshing state at once, while the actual request waits for onLocationChanged.
     */
    override suspend fun loadData() {
        showRefresh()

        try {
            // The privacy flags are set before the client is constructed. Any exception during
            // setup is only printed, which leaves no client and therefore no location.
            AMapLocationClient.updatePrivacyShow(GlobalApp.appContext, true, true)
            AMapLocationClient.updatePrivacyAgree(GlobalApp.appContext, true)

            locationClient = AMapLocationClient(GlobalApp.appContext)
            locationClient?.setLocationListener(this)
            val option = AMapLocationClientOption()
            option.apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                // Continuous updates mean onLocationChanged runs repeatedly, so it has to tell the
                // first fix apart from later ones.
                isOnceLocation = false
                isWifiScan = true
                isMockEnable = true
                isNeedAddress = true
                isGpsFirst = false
                isKillProcess = false
            }

            locationClient?.setLocationOption(option)
            locationClient?.startLocation()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        // Resolves every color again from the current theme, so the screen follows a theme change
        // without being recreated.
        mSearchSuggestToolbar.setBackgroundColor(mSearchSuggestToolbar.resolveColor(2130904543))
        mSearchBoxContainer.background = DrawableCreator.Builder()
            .setCornersRadius(dp(100f))
            .setSolidColor(mSearchBoxContainer.resolveColor(2130904290))
            .build()

        mIconSearch.setTextColor(mIconSearch.resolveColor(2130904455))

        mSearchEt.apply {
            setTextColor(resolveColor(2130904455))
            setHintTextColor(resolveColor(2130904455))
        }

        mCloseBtn.apply {
            setTextColor(resolveColor(2130903207))
            background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval).setSolidColor(
                resolveColor(2130903212)
            ).build()
        }

        mCancelBtn.setTextColor(mCancelBtn.resolveColor(2130904455))


        initStatusBar()

        mSearchSuggestRv.setBackgroundColor(mSearchSuggestRv.resolveColor(2130903827))
        // The header is found by the tag given to it in initViews.
        adapter.headerLayout?.findViewWithTag<View>("header_view")?.let {
            it.setBackgroundColor(
                mCloseBtn.resolveColor(
                    2130903827
                )
            )
        }
        // When exactly one decoration is present, it is removed and built again so the divider
        // drawables pick up the new theme colors. With none or several, the decorations are left
        // untouched.
        if (mSearchSuggestRv.itemDecorationCount == 1) {
            mSearchSuggestRv.removeItemDecorationAt(0)
            initDivider()
        }
        // The range starts at 1 when a header exists, so the header row is skipped and only data
        // rows are rebound, with payload 19.
        adapter.notifyItemRangeChanged(
            if (adapter.hasHeaderLayout()) 1 else 0,
            adapter.data.size,
            19
        )

    }

    /**
     * DividerFilter decides which dividers appear, the provider below picks each divider's
     * drawable, and every divider is 0.6dp thick.
     */
    private fun initDivider() {
        dividerBuilder()
            .visibilityProvider(DividerFilter())
            .drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // The last line gets a plain background, the others an inset divider
                    return if (divider.originY == grid.linesCount - 1) {
                        ColorDrawable(
                            mSearchSuggestRv.resolveColor(
                                2130903632
                            )
                        )
                    } else {
                        createRoundedDrawable(
                            mSearchSuggestRv.resolveColor(
                                2130903207
                            ), mSearchSuggestRv.resolveColor(2130903720), 12.dpInt(), 12.dpInt()
                        )
                    }
                }
            })
            .size(dp(0.6f).toInt(), 0)
            .build()
            .addTo(mSearchSuggestRv)
    }

    override fun observeEvents() {
        super.observeEvents()
    }


    // Layout resource of this screen
    override fun getLayoutId(): Int? = 2131427391

    override fun getStateView(): View = mSearchSuggestRv

    private fun initStatusBar() {
        // The status bar takes the toolbar color and its icon darkness is chosen automatically.
        // The navigation bar is made transparent and hidden only when navigationBarMode is 0. This
        // runs from both initViews and applyViewTheme.
        immersionBar {
            titleBar(mSearchSuggestToolbar)
            statusBarColorInt(mSearchSuggestToolbar.resolveColor(2130904543))
            autoStatusBarDarkModeEnable(true, 0.3f)
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    /**
     * An error code of 0 means a usable fix. Only then is the location kept, and the first page is
     * requested with the current keyword on the first such fix. Any other code keeps the previous location.
     */
    override fun onLocationChanged(location: AMapLocation) {
        if (location.errorCode == 0) {
            // Read before currentLocation is overwritten; otherwise every later fix would reload
            // the first page.
            val isFirstFix = currentLocation == null
            currentLocation = location
            if (isFirstFix) lifecycleScope.launch {
                // currentLocation was assigned on the line above, so the !! cannot fail here.
                presenter.loadPois(false, currentLocation!!, searchKeyword)
            }
        } else if (!locationErrorShown) {
            locationErrorShown = true
            showToast("获取定位信息失败")
        }
    }

    override fun onDestroy() {
        // The client is stopped and then destroyed. Nulling the field afterwards means the safe
        // calls skip a destroyed client.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    override fun initData() {
        mCloseBtn.setOnClickListener {
            mSearchEt.setText("")
        }
        // Only IME_ACTION_GO is consumed. Other actions return false so the default handling still
        // runs.
        mSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_GO) return@setOnEditorActionListener false
            lifecycleScope.launch {
                // Without a fix, the keyword is not stored and no request is made. The keyboard is
                // hidden in either case.
                if (currentLocation != null) {
                    searchKeyword = mSearchEt.text.toString()
                    presenter.loadPois(true, currentLocation!!, searchKeyword)
                } else showToast("获取定位信息失败")
                hideSoftKeyboard()
            }
            true
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val card = adapter.data[position] as PoiCard
            setResult(RESULT_OK, Intent().putExtra("POI_CARD", card))
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the clear button only while the field holds text and hides it, keeping its space,
        // when the field is emptied.
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    mCloseBtn.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun initViews() {
        super.initViews()
        // Attached before the location callback or the listeners below can issue any request.
        presenter.attachView(this)
        applyStatusBarPadding(mSearchSuggestContainer)
        initStatusBar()

        mSearchEt.hint = 2131755813.getStringRes()
        mCancelBtn.setOnClickListener(ChooseLocationBackListener(this))
        mSearchSuggestRv.layoutManager = LinearLayoutManager(this)
        val headerView = View(this)
        // A full-width spacer header 8dp tall. Its tag lets applyViewTheme find it and recolor it.
        headerView.layoutParams = LinearLayout.LayoutParams(-1, 8.dpInt())
        headerView.tag = "header_view"
        adapter.addHeaderView(headerView)
        mSearchSuggestRv.adapter = adapter
        initDivider()

        mSearchRefresh.setSize(SwipeRefreshLayout.DEFAULT)
        mSearchRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Paging stays off during a refresh and is re-enabled in onLoadFinished. Without a
                // fix, the refresh makes no request.
                adapter.loadMoreModule.isEnableLoadMore = false
                if (currentLocation != null) {
                    presenter.loadPois(false, currentLocation!!, searchKeyword)
                }
            }
        }
        // Stays off until showPois receives a non-empty list.
        mSearchRefresh.isEnabled = false

        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                lifecycleScope.launch {
                    try {
                        // Refresh is turned off for the duration of the page load and turned back
                        // on in both the success and the failure path.
                        mSearchRefresh.isEnabled = false
                        // Without a fix, the page is marked as failed instead of being requested.
                        if (currentLocation == null) adapter.loadMoreModule.loadMoreFail()
                        else {
                            // requestPois returns the page here instead of going through showPois,
                            // so its items are appended. hasMore decides whether another page may
                            // be loaded or paging ends.
                            val entities = presenter.requestPois(true, currentLocation!!, searchKeyword)
                            adapter.addData(entities.list)
                            if (entities.hasMore) adapter.loadMoreModule.loadMoreComplete()
                            else adapter.loadMoreModule.loadMoreEnd()

                        }
                        mSearchRefresh.isEnabled = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        adapter.loadMoreModule.loadMoreFail()
                        mSearchRefresh.isEnabled = true
                    }
                }
            }
        })

    }

    /**
     * Keeps only inner horizontal dividers. Vertical dividers, the horizontal divider whose
     * originY is 1, and the first and last dividers are all hidden.
     */
    private class DividerFilter : VisibilityProvider {
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            // For example, any vertical divider fails the first term. A horizontal divider at
            // originY 1 fails the second term. A horizontal divider at originY 3 that is neither
            // first nor last passes every term and is shown.
            return !divider.orientation.isVertical && (!divider.orientation.isHorizontal || divider.originY != 1)
                    && !divider.isFirstDivider && !divider.isLastDivider
        }
    }

    override fun onLoadFinished() {
        // Stops the refresh spinner whichever request finished and allows further pages again.
        mSearchRefresh.isRefreshing = false
        adapter.loadMoreModule.isEnableLoadMore = true
    }

    override fun getRetryAction(): () -> Unit {
        return {
            lifecycleScope.launch {
            }
        }
    }
}
