/*
 * Shows a list of status records in a refreshable, paged RecyclerView and lets the user open,
 * preview images of, or delete individual records. The injected presenter is attached in
 * onViewBound; after that, loadData, pull-to-refresh and retry all go through
 * mPresenter.likeStatus, with the first page arriving in showStatuses. Later pages come from
 * mPresenter.loadStatuses in the load-more listener. Pull-to-refresh and load-more switch each
 * other off while one is running, so only one of them fetches at a time. updateTheme re-reads
 * theme colours for the toolbar, icons, divider and rows so a theme switch takes effect without
 * recreating the fragment.
 */
package com.pelnerex.vepor.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusMvpFragment
import app.util.ViewUtils.dp
import com.pelnerex.vepor.ext.getOriginImagePositionAndPreviewingBitmap
import app.util.getStringRes
import app.util.getThemeColor
import com.pelnerex.vepor.ext.loadBitmap
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.buildTransferConfig
import app.util.ViewUtils.showToast
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.simpleOnTransfereeStateChangeListener
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import app.mvp.contract.StatusListPresenter2
import app.mvp.contract.StatusListView2
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.ui.listener.StatusRecordBackListener
import app.ui.listener.StatusRecordScrollListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_status_record.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class StatusRecordFragment : BaseStatusMvpFragment(), StatusListView2 {

  /**
   * The adapter is built by Koin with the record display style and an image-click callback. When a
   * row's image is tapped, the callback builds a transfer config from that row's URLs, using the
   * row's parent as the RecyclerView. It stores the config in activeResource before apply and
   * show, so the loadBitmap lambda reads the new config when it runs. On hide, the original image
   * positions and the previewing bitmap are written back into the existing transfer.
   */
  override val mStatusAdapter by inject<TimeLineAdapter> {
    parametersOf(DisplayStyle.RECORD_STYLE, { view: View, imageUrls: List<String>, initPosition: Int ->
      fragmentActivity?.let { activity ->
        activeResource = buildTransferConfig(
            activity,
            imageUrls,
            initPosition,
            view.parent as RecyclerView,
            R.drawable.ic_placeholder_image,
            { _, data, progress ->
              loadBitmap(activity = activity,
                  data = data,
                  progress = progress,
                  activeResource = activeResource)
            })
        transferee.run {
          apply(activeResource)
          show(
              simpleOnTransfereeStateChangeListener {
                onHide {
                  updateExistTransfer(
                      view.getOriginImagePositionAndPreviewingBitmap(
                          images = imageUrls, initPosition = initPosition))
                }
              }
          )
        }
      }
    })
  }

  private val mPresenter by inject<StatusListPresenter2>()

  override fun getLayoutId() = R.layout.fragment_status_record

  override fun getBindingView(): View? = mCommonList

  override fun getHeaderView(): View? = mCommonToolbar

  /**
   * The divider colour comes from the current theme, so updateTheme removes this decoration and
   * calls this again to pick up a new colour. The 8dp size is converted to pixels before it is
   * passed.
   */
  fun initDivider() = requireContext().dividerBuilder().run {
    color(mCommonList.getThemeColor(R.attr.withoutShadowDividerColor))

    size(dp(8), 0)
  }.build()
      .addTo(mCommonList)

  override fun onBindListeners() {
    super.onBindListeners()

    // The clear-all button asks for confirmation first, and only the confirm branch calls the
    // presenter; cancelling does nothing.
    mClearAllRecord.setOnClickListener {
      XPopup.Builder(context).asCenterConfirm(
          "",
          R.string.common_confirm_clear_all_records.getStringRes(),
          R.string.common_cancel.getStringRes(),
          R.string.common_confirm_delete.getStringRes(),
          OnConfirmListener {
            mPresenter.refreshStatuses()
          },
          NoOpCancelListener
      ).show()
    }
  }

  /**
   * Colours the status bar from the toolbar's primary theme colour. When the navigation-bar
   * setting is 0, it also makes the navigation bar transparent and hides it.
   */
  override fun initStatusBar() {
    immersionBar {
      titleBar(mStatusRecordToolbar)
      statusBarColorInt(mStatusRecordToolbar.getThemeColor(R.attr.colorPrimary))
      autoDarkModeEnable(true, 0.3F)
      if (GlobalApp.getAppSetting().navigationBarMode == 0) {
        transparentNavigationBar()
        hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
      }
    }
  }

  override fun onViewBound() {
    super.onViewBound()

    // The presenter must be attached before any listener below can trigger a load that reports
    // back to this view.
    mPresenter.attachView(this)

    applyStatusBarPadding(mCommonContainer)

    mBackIcon.setOnClickListener(StatusRecordBackListener(this))

    mStatusRecordToolbar.setOnClickListener (StatusRecordScrollListener(this))

    mCommonRefresh.setSize(SwipeRefreshLayout.DEFAULT)
    // A refresh first turns off load-more, so a page append cannot land in the list while it is
    // being replaced. showStatuses turns load-more back on only when more data exists.
    mCommonRefresh.setOnRefreshListener {
      lifecycleScope.launch {
        mStatusAdapter.loadMoreModule.isEnableLoadMore = false
        mPresenter.likeStatus(
            false,
            isNightMode(),
            mBackIcon.getThemeColor(R.attr.iconIndicatorColor),
            this@StatusRecordFragment,
            this@StatusRecordFragment
        )
      }
    }
    // Refresh stays disabled until showStatuses receives a non-empty first page.
    mCommonRefresh.isEnabled = false

    mStatusAdapter.loadMoreModule.setOnLoadMoreListener {
      lifecycleScope.launch {
        try {
          // Refresh is disabled during paging and re-enabled in finally, whether the page succeeds
          // or fails. The safe call allows for the view being gone by the time the coroutine
          // finishes.
          mCommonRefresh.isEnabled = false
          val entities = mPresenter.loadStatuses(true,
              isNightMode(),
              mBackIcon.getThemeColor(R.attr.iconIndicatorColor),
              this@StatusRecordFragment,
              this@StatusRecordFragment)

          mStatusAdapter.addData(entities.list)

          // hasMore decides whether the adapter keeps offering another page or shows its end
          // state. An exception marks the load as failed, so the user can retry the page.
          if (entities.hasMore) {
            mStatusAdapter.loadMoreModule.loadMoreComplete()
          } else {
            mStatusAdapter.loadMoreModule.loadMoreEnd()
          }
        } catch (e: Exception) {
          e.printStackTrace()

          mStatusAdapter.loadMoreModule.loadMoreFail()
        } finally {
          mCommonRefresh?.isEnabled = true
        }
      }
    }
  }

  override suspend fun loadData() {
    // Night mode is read fresh from the fragment's context before the load.
    val isNightMode = isNightMode()

    mPresenter.likeStatus(
        true, isNightMode,
        mBackIcon.getThemeColor(R.attr.iconIndicatorColor),
        this,
        this
    )
  }

  override fun onPostAction() {
    // Called after a presenter action finishes, to stop the pull-to-refresh spinner.
    mCommonRefresh.isRefreshing = false
  }

  override fun onFragmentHidden() {
  }

  /**
   * Retry repeats the initial load with the same first argument, true, used by loadData.
   */
  override fun onLoadRetry(): () -> Unit = {
    lifecycleScope.launch {
      mPresenter.likeStatus(
          true, isNightMode(),
          mBackIcon.getThemeColor(R.attr.iconIndicatorColor),
          this@StatusRecordFragment,
          this@StatusRecordFragment
      )
    }
  }

  override fun onViewReady() {
    arguments?.run {
      getString("FRAGMENT_TITLE", "")
    }
  }

  override fun showStatuses(statuses: CommonEntities<Status>) {
    // An empty first page disables both refresh and load-more and shows a toast, leaving the
    // current list as it is. A non-empty page replaces the whole list.
    if (statuses.list.isEmpty()) {
      mCommonRefresh.isEnabled = false
      mStatusAdapter.loadMoreModule.isEnableLoadMore = false
      showToast(R.string.common_no_new_status.getStringRes())
    } else {
      mStatusAdapter.setList(statuses.list)
      mCommonRefresh.isEnabled = true

      if (statuses.hasMore) {
        mStatusAdapter.loadMoreModule.loadMoreComplete()
        mStatusAdapter.loadMoreModule.isEnableLoadMore = true
      } else {
        mStatusAdapter.loadMoreModule.loadMoreEnd()
      }

      showEmpty()
    }
  }

  override fun updateTheme() {
    super.updateTheme()

    mStatusRecordToolbar.setBackgroundColor(
        mStatusRecordToolbar.getThemeColor(R.attr.colorPrimary))

    mBackIcon.background = DrawableCreator.Builder()
        .setShape(DrawableCreator.Shape.Oval)
        .setPressedSolidColor(mBackIcon.getThemeColor(R.attr.withoutShadowIconPressedColor),
            mBackIcon.getThemeColor(R.attr.withoutShadowDividerColor))
        .build()

    mBackIcon.setTextColor(mBackIcon.getThemeColor(R.attr.withoutShadowIconColor))

    mStatusRecordTitle.setTextColor(mStatusRecordTitle.getThemeColor(R.attr.titleTextColor))

    mClearAllRecord.run {
      background = DrawableCreator.Builder()
          .setShape(DrawableCreator.Shape.Oval)
          .setPressedSolidColor(
              mClearAllRecord.getThemeColor(R.attr.withoutShadowIconBackground),
              mClearAllRecord.getThemeColor(R.attr.withoutShadowIconBackground)
          ).build()

      setTextColor(getThemeColor(R.attr.withoutShadowIconColor))
    }

    initStatusBar()

    mCommonRefresh.setBackgroundColor(mCommonRefresh.getThemeColor(R.attr.layoutBackground))

    // Exactly one decoration means the divider added by initDivider, so it is swapped for one in
    // the new theme colour.
    if (mCommonList.itemDecorationCount == 1) {
      mCommonList.removeItemDecorationAt(0)

      initDivider()
    }

    // The range starts at 1 when a header exists, so the header row is not refreshed as a data
    // row.
    mStatusAdapter.notifyItemRangeChanged(if (mStatusAdapter.hasHeaderLayout()) 1 else 0,
        mStatusAdapter.data.size, 19)
  }

  override fun getDisplayStyle() = DisplayStyle.RECORD_STYLE

  override fun getRecyclerView(): RecyclerView = mCommonList

  override fun setupRecyclerView() {
    mCommonList.adapter = mStatusAdapter

    val context = requireContext()
    // When headerMode is 0, a zero-height header view is added, which shifts adapter rows down by
    // one.
    if (GlobalApp.getAppSetting().headerMode == 0) {
      val header = View(context)
      header.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(0))

      mStatusAdapter.addHeaderView(header)
    }

    initDivider()
  }

  /**
   * The row is removed from the adapter first, then the presenter deletes the record by id.
   */
  fun onDeleteUnViewedItem(position: Int, item: Any) {
    item as Status

    lifecycleScope.launch {
      mStatusAdapter.removeAt(position)

      mPresenter.removeStatus(item.id)
    }
  }

  override fun onItemClick(position: Int, item: Status) {
    item as Status
    val context = requireContext()
    // The detail screen opens only for statuses with a non-null simpleUser; other taps do nothing.
    item.simpleUser?.let { _ ->
      val intent = Intent(context, StatusDetailActivity::class.java)
      intent.putExtra("DETAIL_STATUS", item)
      intent.putExtra("EXPAND_STATUS", true)

      context.startActivity(intent)
    }
  }

  fun onStatusMoreClick(position: Int, item: Any) {
    item as Status

    // The menu has one entry, so index 0 is the delete action. It removes the row, shows the empty
    // toast if that was the last row, and then asks the presenter to delete the record.
    XPopup.Builder(requireContext()).asDownList(
        arrayOf(R.string.common_dialog_title_img_download),
        listOf(R.string.common_delete.getStringRes())
    ) { index, _ ->
      lifecycleScope.launch {
        when (index) {
          0 -> {
            mStatusAdapter.removeAt(position)

            if (mStatusAdapter.data.isEmpty()) {
              showToast(R.string.common_no_new_status.getStringRes())
            }

            mPresenter.removeStatus(item.id)
          }
        }
      }
    }.show()
  }

  /** A record's more button offers its deletion from the history (onStatusMoreClick). */
  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Any child view other than the more button falls through to the base class handling.
    if (view.id == R.id.mStatusMore) onStatusMoreClick(position, adapter.data[position] as Status)
    else super.onItemChildClick(adapter, view, position)
  }

  override fun getPresenter(): StatusListPresenter2 = mPresenter

  override fun getAdapter(): TimeLineAdapter = mStatusAdapter

  /**
   * A single stateless instance is passed as the cancel callback of the clear-all confirmation.
   */
  private object NoOpCancelListener : OnCancelListener {
    override fun onCancel() {
    }
  }
}
