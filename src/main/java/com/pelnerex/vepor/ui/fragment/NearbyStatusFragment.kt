/*
 * Shows statuses near the device's current location. Lazy loading starts an AMap location client,
 * and the first successful fix starts the presenter's nearby search, whose results come back
 * through showLocationStatuses. Pull-to-refresh, retry and load-more all reuse the stored fix in
 * mLocation, so they depend on onLocationChanged having set it first. Swipe-to-refresh stays
 * disabled until a non-empty result arrives, and it is switched off while a load-more page is
 * being fetched. A theme change re-colours the toolbar, refresh layout and divider, then asks the
 * adapter to rebind its data rows with a payload.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.LocationStatusModel
import app.mvp.contract.LocationStatusView
import app.ui.listener.ListDismissListener
import app.ui.listener.NearbyImageLoader
import app.ui.listener.NearbyScrollTopListener
import app.ui.listener.NearbyStatusBackListener
import app.util.NetWorkUtil
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.dp
import app.util.ViewUtils.resolveColor
import app.util.ViewUtils.resolveThemeColor
import app.util.ViewUtils.showMessage
import app.util.showLoadingState
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.launch

/**
 * 附近的帖子界面
 */
class NearbyStatusFragment : BaseStatusMvpFragment(),
    AMapLocationListener, LocationStatusView {
    /**
     * Holds the latest fix with errorCode 0 and stays uninitialised until the first one arrives.
     * Whether it is initialised is how onLocationChanged tells the first fix from later ones.
     */
    private lateinit var mLocation: AMapLocation
    /**
     * Stays null until setLocating(true) creates a client, so calling setLocating(false) before
     * that does nothing because of the safe call.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Resolved by Koin and attached to this view in onViewBound, before any listener that can call
     * it is registered.
     */
    override val presenter: LocationStatusModel by inject()
    /**
     * The display style passed here matches what getDisplayStyle returns, and the lambda is the
     * adapter's image-click callback.
     */
    override val mStatusAdapter: TimeLineAdapter by inject {
        parametersOf(DisplayStyle.AT_MESSAGE_STYLE, { view: View, imageUrls: List<String>, position: Int ->
            // open the image viewer for the clicked picture of a status
            hostActivity?.let { activity ->
                transferConfig = buildTransferConfig(
                    activity,
                    imageUrls,
                    position,
                    view.parent as RecyclerView,
                    2131231363,
                    NearbyImageLoader(activity, this@NearbyStatusFragment, imageUrls, position, view)
                )
                // The config is applied before show, and the dismiss listener gets the same URLs,
                // position and clicked view as the image loader.
                val transferee = getTransferee()
                transferee.apply(transferConfig)
                transferee.show(ListDismissListener(this@NearbyStatusFragment, imageUrls, position, view))
            }
        })
    }

    override fun getLayoutId(): Int = 2131427405

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }
    /**
     * Passing true builds a new client on every call, registers this fragment as its listener,
     * sets the options and starts it; any exception during setup is printed and not rethrown.
     * Passing false only stops the current client.
     */
    fun setLocating(locating: Boolean){
        if(locating){
            try {
                // Both consent flags are set before the client is constructed, and the constructor
                // runs inside the same try block.
                AMapLocationClient.updatePrivacyShow(GlobalApp.appContext, true, true)
                AMapLocationClient.updatePrivacyAgree(GlobalApp.appContext, true)
                locationClient = AMapLocationClient(GlobalApp.appContext)
                locationClient?.setLocationListener(this)
                val locationOption = AMapLocationClientOption()
                locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                // Continuous mode: every successful fix calls onLocationChanged again, which
                // keeps mLocation current; only the first fix runs the full search.
                locationOption.isOnceLocation = false
                locationOption.isNeedAddress = true
                locationOption.isOnceLocationLatest = true
                locationOption.isSensorEnable = true
                // Wi-Fi scanning and the location cache are both turned off for this client.
                locationOption.isWifiScan = false
                locationOption.isLocationCacheEnable = false
                locationClient?.setLocationOption(locationOption)
                locationClient?.startLocation()
            }catch (e: Exception){
                e.printStackTrace()
            }

        }else{
            locationClient?.stopLocation()
        }
    }
    /**
     * In continuous mode this runs for every fix. A non-zero errorCode shows a toast and keeps the
     * previous mLocation. If there is no view, the fix is dropped without being stored.
     */
    override fun onLocationChanged(location: AMapLocation) {
        if(location.errorCode == 0) {
            val rootView = view ?: return
            // This must be read before the assignment below, because after it isInitialized would
            // always be true. For example, the first fix launches the search and a second fix only
            // replaces mLocation.
            val isFirstFix = !::mLocation.isInitialized
            mLocation = location
            if (isFirstFix) lifecycleScope.launch {
                // The first argument is true here and in the retry path, and false in
                // pull-to-refresh. Network availability and the themed colour are read when the
                // call is made.
                presenter.searchNearbyStatuses(true, mLocation, NetWorkUtil.isNetworkAvailable(this@NearbyStatusFragment), resolveThemeColor(rootView.findViewById<IconView>(R.id.mBackIcon),2130903850), this@NearbyStatusFragment, this@NearbyStatusFragment)
            }
        } else {
            showMessage(this,"获取定位信息失败")
        }
    }

    /**
     * For an empty list, refresh and load-more are disabled, a toast is shown and the empty state
     * appears. For a non-empty list, setList replaces all rows and refresh is re-enabled. hasMore
     * decides whether load-more stays active or shows its end state. showEmpty runs in both
     * branches.
     */
    override fun showLocationStatuses(entities: CommonEntities<Status>) {
        if (entities.list.isEmpty()){
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
            mStatusAdapter.loadMoreModule.isEnableLoadMore = false
            showMessage(this,"请求的资源为空")
            showEmpty()
        }else{
            mStatusAdapter.setList(entities.list)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = true
            if (entities.hasMore){
                // loadMoreComplete resets the footer's loading state, so the next scroll to the
                // end can fire the load-more listener again.
                mStatusAdapter.loadMoreModule.loadMoreComplete()
                mStatusAdapter.loadMoreModule.isEnableLoadMore = true
            }
            else{
                mStatusAdapter.loadMoreModule.loadMoreEnd()
            }
            showEmpty()
        }
    }

    /**
     * Runs after a request finishes and stops the spinner started by pull-to-refresh.
     */
    override fun onPostAction() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = false
    }

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        applyStatusBarPadding(requireContext(),requireView().findViewById<LinearLayoutCompat>(R.id.mCommonContainer))
        requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setText(2131755672)
        requireView().findViewById<IconView>(R.id.mBackIcon).setOnClickListener(NearbyStatusBackListener(this))
        requireView().findViewById<View>(R.id.mCommonToolbar).setOnClickListener(NearbyScrollTopListener(this))
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setSize(SwipeRefreshLayout.DEFAULT)
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setOnRefreshListener {
            lifecycleScope.launch {
                // Load-more is switched off before the list is replaced, and showLocationStatuses
                // switches it back on only when hasMore is true.
                mStatusAdapter.loadMoreModule.isEnableLoadMore = false
                presenter.searchNearbyStatuses(false, mLocation, NetWorkUtil.isNetworkAvailable(this@NearbyStatusFragment), resolveThemeColor(requireView().findViewById<IconView>(R.id.mBackIcon),2130903850), this@NearbyStatusFragment, this@NearbyStatusFragment)
            }
        }
        // Refresh starts out disabled, and only a non-empty result from showLocationStatuses
        // enables it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
        // Each page is appended with addData rather than replacing the list. Any exception marks
        // the footer as failed. The finally block re-enables refresh through view?, so it does
        // nothing if the view is gone when the coroutine ends.
        mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try{
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
                val entities = presenter.fetchNearbyStatuses(
                    true,
                    mLocation,
                    NetWorkUtil.isNetworkAvailable(this@NearbyStatusFragment),
                    resolveThemeColor(
                        requireView().findViewById<IconView>(R.id.mBackIcon),
                        2130903850
                    ),
                    this@NearbyStatusFragment,
                    this@NearbyStatusFragment
                )
                mStatusAdapter.addData(entities.list)
                if(entities.hasMore)
                    mStatusAdapter.loadMoreModule.loadMoreComplete()
                else
                    mStatusAdapter.loadMoreModule.loadMoreEnd()
                }catch (e: Exception){
                    e.printStackTrace()
                    mStatusAdapter.loadMoreModule.loadMoreFail()
                }finally {
                    view?.findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)?.isEnabled = true
                }
            }
        }
    }

    /**
     * No request is sent here; the search waits for the first successful fix in onLocationChanged.
     */
    override suspend fun onLazyLoad() {
        showLoadingState()
        setLocating(true)
    }

    /**
     * Repeats the initial search with the stored fix and a fresh network check.
     */
    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch {
            presenter.searchNearbyStatuses(true, mLocation, NetWorkUtil.isNetworkAvailable(this@NearbyStatusFragment), resolveThemeColor(requireView().findViewById<IconView>(R.id.mBackIcon),2130903850), this@NearbyStatusFragment, this@NearbyStatusFragment)
        }
    }

    override fun onDestroyViewCleanup() {
    }

    /**
     * The colours are resolved each time a divider is drawn, so a rebuilt decoration picks up the
     * current theme.
     */
    private fun initDivider(){
        val divider = requireContext().dividerBuilder()
        divider.drawableProvider(object : DrawableProvider { override fun getDividerDrawable(grid: Grid, params: Divider): Drawable =
            // the divider under the last line gets a different color
            if(params.originY == grid.linesCount - 1) ColorDrawable(resolveThemeColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList),2130903632))
            else
                ColorDrawable(resolveThemeColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList),2130903827))
        })
        // A unit of 0 is TypedValue.COMPLEX_UNIT_PX, so the value already converted by dp(8) is
        // taken as pixels.
        divider.size(dp(8), 0)

        divider.build().addTo(requireView().findViewById(R.id.mCommonList))
    }

    /**
     * Change animations are turned off so the payload rebind in updateTheme updates rows without
     * the change animation. In layout mode 0, a zero-height header is added, which shifts data
     * rows by headerLayoutCount. The divider is attached last.
     */
    override fun setupRecyclerView() {
        (requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).adapter = mStatusAdapter
        if(GlobalApp.appSetting.layoutMode() == 0){
            val header = View(requireContext())
            header.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(0))
            mStatusAdapter.addHeaderView(header)
        }
        initDivider()
    }

    /**
     * Location is stopped in onDestroy rather than with the view, so fixes can still arrive
     * without a view; the view check in onLocationChanged ignores them.
     */
    override fun onDestroy() {
        super.onDestroy()
        setLocating(false)
    }

    override fun onItemClick(position: Int, item: Status) {
        openStatusDetail(item)
    }

    override fun onItemLongClick(position: Int, item: Status) {
        showItemMenu(position, item)
    }

    override fun onItemRefreshed(position: Int, item: Status) {

    }

    /**
     * The divider is rebuilt only when exactly one decoration exists, so calling initDivider never
     * stacks a second one. The range starts after the header rows and covers data.size items, so
     * the header is not rebound.
     */
    override fun updateTheme() {
        super.updateTheme()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setBackgroundColor(resolveThemeColor(requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh), 2130903827))
        requireView().findViewById<View>(R.id.mCommonToolbar).setBackgroundColor(resolveThemeColor(requireView().findViewById<View>(R.id.mCommonToolbar),2130904543))
        requireView().findViewById<IconView>(R.id.mBackIcon).setBackground(DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval).setPressedSolidColor(resolveThemeColor(requireView().findViewById<IconView>(R.id.mBackIcon),2130904544), resolveThemeColor(requireView().findViewById<IconView>(R.id.mBackIcon),2130904543)).build())
        requireView().findViewById<IconView>(R.id.mBackIcon).iconColor = resolveThemeColor(requireView().findViewById<IconView>(R.id.mBackIcon),2130904449)
        requireView().findViewById<TextView>(R.id.mCommonToolbarTitle).setTextColor(resolveThemeColor(requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle),2130904454))
        updateStatusBar()
        if(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).itemDecorationCount == 1) {
            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).removeItemDecorationAt(0)
            initDivider()
        }
        mStatusAdapter.notifyItemRangeChanged(mStatusAdapter.headerLayoutCount, mStatusAdapter.data.size, 19)
    }

    /**
     * The toolbar serves as the status bar view and supplies its colour. In navigation mode 0, the
     * status bar is also made transparent and the navigation bar is hidden. init applies all of
     * these settings.
     */
    override fun updateStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarView(requireView().findViewById<View>(R.id.mCommonToolbar))
            statusBarColorInt(resolveColor(requireView().findViewById<View>(R.id.mCommonToolbar),2130904543))
            statusBarDarkFont(true, 0.3F)
            if(GlobalApp.appSetting.navigationMode() == 0) {
                transparentStatusBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    /**
     * The list is looked up on every access, so reading this property requires the view to exist.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("recyclerViewValue")
    override val recyclerView: RecyclerView
        get() = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)

    override fun getBindingView(): View = recyclerView

    override fun getHeaderView(): View = requireView().findViewById<View>(R.id.mCommonToolbar)

    override fun getDisplayStyle(): DisplayStyle = DisplayStyle.AT_MESSAGE_STYLE
}
