/*
 * Shows a user's profile album as a three-column grid and opens a full-screen image viewer when a
 * picture is tapped. Full lists arrive through showProfileAlbum, while ProfileAlbumRefreshListener
 * and ProfileAlbumLoadMoreListener use the public adapter, presenter, profileTab and imageUrls to
 * reload or append pages. imageUrls follows the adapter's pictures, minus those without a big
 * picture URL, and is what the viewer pages through. parseArguments has to run before the shield
 * observer and onLazyLoad, because both read the profileTab and shieldEnabled values it takes from
 * the arguments.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ProfileTab
import com.pelnerex.vepor.mvp.bean.entity.ProfileAlbumSection
import app.mvp.contract.ProfileAlbumModel
import app.mvp.contract.ProfileAlbumView
import com.pelnerex.vepor.ui.adapter.ProfileAlbumAdapter
import app.util.ViewUtils
import com.pelnerex.vepor.view.GridSectionAverageGapItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import kotlinx.android.synthetic.main.fragment_common_tab.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileAlbumFragment: BaseMvpFragment<ProfileAlbumModel>(), ProfileAlbumView
{
    // Read from the fragment arguments; while it is null, loading shows the error state and retry
    // and refresh request nothing.
    var profileTab: ProfileTab? = null
    // Tracks whether the album is hidden; shield events are compared against it so only real
    // changes act, and it is cleared whenever a list is shown.
    var shieldEnabled = false
    // Holds big picture URLs in adapter order with blank entries dropped, so a URL's index here
    // can differ from its adapter position.
    val imageUrls: MutableList<String> = ArrayList()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View
        get() = mCommonItemRv

    override val layoutId: Int
        get() = 2131427446

    override val presenter by inject<ProfileAlbumModel>()

    val mProfileAlbumAdapter by inject<ProfileAlbumAdapter> {
        parametersOf(2131427499, 2131427502)
    }

    override fun updateTheme()
    {
        super.updateTheme()
        this.mCommonItemRv.setBackgroundColor(ViewUtils.getAttrColor(this.mCommonItemRv, 2130903827))
        // Starts at 1 when a header exists so the header row is skipped, and passes a payload so
        // bound rows can take a partial update instead of a full rebind.
        this.mProfileAlbumAdapter.notifyItemRangeChanged(if (this.mProfileAlbumAdapter.hasHeaderLayout()) 1 else 0, this.mProfileAlbumAdapter.data.size, 19)
    }

    // Set once the transferee has been created, so onDestroy only releases an existing one
    var transfereeCreated = false

    val mTransferee by inject<Transferee> {
        this.transfereeCreated = true
        parametersOf(requireContext())
    }

    override fun onDestroy()
    {
        // Reading mTransferee without this check would create a viewer only to destroy it, because
        // the lazy injection resolves on first access.
        if (this.transfereeCreated)
            this.mTransferee.destroy()
        super.onDestroy()
    }

    override fun updateImmersionBar()
    {
        // Leaves the bar update to whoever listens on the bus, tagged with the hosting screen's
        // name.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR")
            .post("ProfileActivity")

    }

    // Makes onLazyLoad load only once; the shield observer also checks it before reloading.
    var lazyLoaded = false
    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun onBindListeners()
    {
        // Ignores cells without a picture and taps that arrive once the activity is gone.
        this.mProfileAlbumAdapter.setOnItemClickListener { adapter, _, i ->
            val section = adapter.data[i] as ProfileAlbumSection

            section.albumPic?.let { albumPic ->
                this.fragmentActivity?.let { activity ->
                    val position = this.imageUrls.indexOf(albumPic.getPicBig())
                    val longClickListener = ImageLongClickListener(activity)
                    val backgroundColor = Color.rgb(0x20, 0x24, 0x2e)

                    // Image viewer configuration for the album pictures
                    val config = TransferConfig()
                    config.nowThumbnailIndex = position
                    config.offscreenPageLimit = 0
                    config.missPlaceHolder = 0
                    config.errorPlaceHolder = 0
                    config.backgroundColor = backgroundColor
                    config.duration = 0L
                    config.enableDragClose = false
                    config.enableDragHide = false
                    config.enableDragPause = true
                    config.enableHideThumb = false
                    config.enableScrollingWithPageChange = true
                    config.autoAdjustDirection = false
                    config.missDrawable = ColorDrawable(Color.rgb(0x20, 0x24, 0x2e))
                    config.errorDrawable = ColorDrawable(Color.rgb(0x20, 0x24, 0x2e))
                    config.sourceUrlList = this.imageUrls
                    config.sourceUriList = null
                    config.progressIndicator = com.hitomi.tilibrary.style.progress.ProgressPieIndicator()
                    config.indexIndicator = com.hitomi.tilibrary.style.index.NumberIndexIndicator()
                    config.imageLoader = com.vansz.glideimageloader.GlideImageLoader.with(activity)
                    config.customView = null
                    config.imageId = 0
                    config.imageView = null
                    config.listView = null
                    config.recyclerView = null
                    config.headerSize = 0
                    config.footerSize = 0
                    config.setLongClickListener(longClickListener)

                    // A fresh config is applied to the one shared viewer on every tap.
                    this.mTransferee.apply(config)
                    this.mTransferee.show(object : Transferee.OnTransfereeStateChangeListener {
                        override fun onShow() {}
                        // Restores the immersion bar once the viewer closes.
                        override fun onDismiss() { this@ProfileAlbumFragment.updateImmersionBar() }
                    })
                }
            }
        }
    }

    override fun showProfileAlbum(entities: CommonEntities<ProfileAlbumSection>)
    {
        // Cleared because a shown list means the album is visible, so a later shield event of true
        // counts as a change.
        this.shieldEnabled = false

        // On an empty result, pull-to-refresh and paging are turned off and the method returns
        // early, so the adapter and imageUrls keep what they held before.
        if (entities.list.isEmpty())
        {
            this.mCommonTabRefresh.isEnabled = false
            this.mProfileAlbumAdapter.loadMoreModule.isEnableLoadMore = false

            ViewUtils.showEmptyState(this, "\u8bf7\u6c42\u7684\u8d44\u6e90\u4e3a\u7a7a")
            return
        }

        this.mProfileAlbumAdapter.setList(entities.list)
        this.imageUrls.clear()
        // Rebuilt rather than appended because setList replaced every adapter item; for example,
        // three items with one missing picture give two URLs.
        this.imageUrls.addAll(entities.list
                                  .map { it.albumPic?.getPicBig() ?: "" }
                                  .filter { it.isNotBlank() })
        this.mCommonTabRefresh.isEnabled = true

        // With more pages, paging is switched back on, which also undoes the disable done by
        // ProfileAlbumRefreshListener; otherwise loadMoreEnd marks the list as finished.
        if (entities.hasMore)
        {
            this.mProfileAlbumAdapter.loadMoreModule.loadMoreComplete()
            this.mProfileAlbumAdapter.loadMoreModule.isEnableLoadMore = true
        }
        else
        {
            this.mProfileAlbumAdapter.loadMoreModule.loadMoreEnd()
        }
        this.showContent()
    }

    fun parseArguments()
    {
        this.arguments?.let { bundle ->
            this.profileTab = bundle.getParcelable("PROFILE_TAB")
            this.shieldEnabled = this.profileTab?.profileShielded ?: false
        }
    }

    override fun onViewBound()
    {
        super.onViewBound()

        this.presenter.attachView(this)

        this.mCommonItemRv.layoutManager = GridLayoutManager(this.requireActivity(), 3)
        this.mCommonItemRv.adapter = this.mProfileAlbumAdapter
        this.mCommonItemRv.addItemDecoration(
            GridSectionAverageGapItemDecoration(2f, 2f, 2f, .0f)
        )

        // Pull-to-refresh stays off until showProfileAlbum receives a non-empty list.
        this.mCommonTabRefresh.setOnRefreshListener(ProfileAlbumRefreshListener(this))
        this.mCommonTabRefresh.isEnabled = false
        this.mProfileAlbumAdapter.loadMoreModule.setOnLoadMoreListener(ProfileAlbumLoadMoreListener(this))
    }

    override suspend fun onLazyLoad()
    {
        // Runs once per fragment; a shielded album only reports state code 12 and two theme colors
        // to the listener without fetching, and a missing profileTab shows the error state.
        if (this.lazyLoaded)
            return

        this.lazyLoaded = true

        if (this.shieldEnabled)
        {
            this.listener?.onStateChanged(
                12,
                null, ViewUtils.getAttrColor(this.mCommonItemRv, 2130903207),
                ViewUtils.getAttrColor(this.mCommonItemRv, 2130903208)
            )
        }
        else if (this.profileTab != null)
        {
            this.presenter.refreshProfileAlbum(isInit = true, tag =  this.profileTab!!.userId.toString())
        }
        else
        {
            ViewUtils.showErrorState(this)
        }
    }

    override fun onPostAction()
    {
        // Ends the pull-to-refresh spinner when the presenter signals that an action is done.
        this.mCommonTabRefresh.isRefreshing = false
    }

    override fun onLoadRetry(): () -> Unit {
        // The returned lambda starts a fresh first-page load on the fragment's lifecycle scope and
        // does nothing without a profileTab.
        return {
            lifecycleScope.launch {
                profileTab?.let {
                    this@ProfileAlbumFragment.presenter.refreshProfileAlbum(
                        isInit = true,
                        tag    = profileTab!!.userId.toString()
                    )
                }
            }
        }
    }

    override fun onViewReady()
    {
        super.onViewReady()
        // Arguments are parsed before the observer is registered, so its first comparison uses the
        // shield state from the arguments.
        this.parseArguments()

        this.registerSwitchEvent()
    }

    private fun registerSwitchEvent()
    {
        // The observer is bound to this fragment's lifecycle and acts only when the posted value
        // differs from shieldEnabled.
        LiveEventBus.get<Boolean>("UPDATE_TAB_WITH_SHIELD_STATE")
            .observe(this, Observer { shieldEnabled ->
                if (this.profileTab == null)
                    ViewUtils.showErrorState(this)
                else if (shieldEnabled != this.shieldEnabled)
                {
                    this.shieldEnabled = shieldEnabled

                    if (shieldEnabled)
                    {
                        this.listener?.onColorsChanged(
                            ViewUtils.getAttrColor(this.mCommonItemRv, 2130903207),
                            ViewUtils.getAttrColor(this.mCommonItemRv, 2130903208))

                        this.mCommonTabRefresh.isEnabled = false
                    }
                    else if (this.lazyLoaded)
                        lifecycleScope.launch {
                            presenter.refreshProfileAlbum(isInit = true, tag = profileTab!!.userId.toString())
                        }
                }
            })
    }
}
