/*
 * Shows a paged list of comments from the injected StatusCommentModel, with pull-to-refresh,
 * load-more and delete. The first load runs in onLazyLoad. Results reach the screen through
 * showStatusComments or the load-more listener, and that list drives whether refresh and paging
 * are switched on. A confirmed delete removes the row at once, queues a network task and records
 * the row's position in mCommentPositionMap. Events on LiveEventBus then either put the comment
 * back or drop that record. updateTheme recolours the toolbar, back icon, dividers and every
 * visible row.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.ViewUtils.dpToPx
import app.util.getAttrColor
import app.util.ViewUtils.getResString
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.showToast
import app.mvp.contract.StatusCommentModel
import app.mvp.contract.StatusCommentView
import app.ui.listener.MineCommentBackListener
import app.ui.listener.MineCommentScrollTopListener
import app.comment.text.CommentLinkListener
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseInteractCommentMvpFragment
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class MineCommentFragment : BaseInteractCommentMvpFragment<StatusCommentModel>(),
  StatusCommentView,
  CommentLinkListener {

  /**
   * Injected lazily through Koin; getPresenter hands this same instance to the base class, so
   * loading, attachView and the refresh calls all share it.
   */
  private val presenter2 by inject<StatusCommentModel>()
  override fun getPresenter() = presenter2
  override fun getLayoutId() = 2131427405
  override fun getAdapterLayoutId(): Int = 2
  /**
   * Looks the list up on every call, so it needs the fragment's view to exist.
   */
  override fun getBindingView() = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)

  // Comments whose deletion is pending, with the position they were removed from
  private val mCommentPositionMap by lazy { mutableMapOf<StatusComment, Int>() }

  override fun onViewReady() {
    // The title argument is read but not shown; the toolbar uses a fixed string
    arguments?.let {
      it.getString("FRAGMENT_TITLE", "")
    }
  }

  /**
   * Also called from updateTheme, so the status bar colour follows the current theme attribute
   * each time the theme changes.
   */
  override fun initImmersionBar() {
    val immersionBar = ImmersionBar.with(this)
    immersionBar.titleBar(requireView().findViewById<View>(R.id.mCommonToolbar))
    immersionBar.statusBarColorInt(requireView().findViewById<View>(R.id.mCommonToolbar).getAttrColor(2130904543))
    immersionBar.autoDarkModeEnable(true, 0.3f)
    // Only when the navigation-bar setting is 0 is the navigation bar made transparent (if the
    // device has one) and hidden; any other value leaves it alone.
    if (GlobalApp.getSettings().getNavigationBarMode() == 0) {
      if (ImmersionBar.hasNavigationBar(this)) {
        immersionBar.transparentNavigationBar()
      }
      immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
    }
    immersionBar.init()
  }

  override fun onViewBound() {
    super.onViewBound()

    // The presenter gets this view before any load is started here.
    getPresenter().attachView(this)
    val container: LinearLayoutCompat = requireView().findViewById(R.id.mCommonContainer)
    applyStatusBarPadding(container)
    requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text =
      getResString(2131755663)
    with(requireView().findViewById<IconView>(R.id.mBackIcon)) {
      setOnClickListener(MineCommentBackListener(this@MineCommentFragment))
    }
    requireView().findViewById<View>(R.id.mCommonToolbar)
      .setOnClickListener(MineCommentScrollTopListener(this@MineCommentFragment))
    requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).run {
      layoutManager = LinearLayoutManager(requireActivity())
      (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
      adapter = commentAdapter
      addDividerDecoration()
    }
    requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).run {
      setSize(SwipeRefreshLayout.DEFAULT)
      // Load-more is turned off first so a page fetch can't append while the refresh replaces the
      // list. Only showStatusComments turns it back on, and only when more pages exist.
      setOnRefreshListener {
        lifecycleScope.launch {
          commentAdapter.loadMoreModule.isEnableLoadMore = false
          getPresenter().refreshComments(
            false,
            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(2130903850),
            this@MineCommentFragment,
            null
          )
        }
      }
      // Stays off until showStatusComments gets a non-empty list, so an empty screen can't be
      // pulled to refresh.
      isEnabled = false
    }
    commentAdapter.loadMoreModule.run {
      setOnLoadMoreListener {
        lifecycleScope.launch {
          try {
            // Refresh is blocked while a page is being fetched; the finally block turns it back on
            // whether the fetch succeeds or fails.
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
            val comments = getPresenter()
              .fetchComments(
                true,
                requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(2130903850),
                this@MineCommentFragment,
                null
              )
            commentAdapter.addData(comments.list)
            // With hasMore true, the adapter may ask for the next page; otherwise loadMoreEnd
            // stops further requests.
            if (comments.hasMore) {
              commentAdapter.loadMoreModule.loadMoreComplete()
            } else {
              commentAdapter.loadMoreModule.loadMoreEnd()
            }
          } catch (e: Exception) {
            e.printStackTrace()
            commentAdapter.loadMoreModule.loadMoreFail()
          } finally {
            // Uses the nullable view because the coroutine runs in the fragment's lifecycleScope
            // and can finish after the view is gone, where requireView would throw.
            view?.findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)?.run {
              isEnabled = true
            }
          }
        }
      }
    }
  }

  /**
   * First load of the list, passing true as the first argument, as onLoadRetry does;
   * pull-to-refresh passes false.
   */
  override suspend fun onLazyLoad() {
    super.onLazyLoad()
    getPresenter().refreshComments(
      true,
      requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(2130903850),
      this,
      null
    )
  }

  /**
   * Returns a lambda rather than loading now; each call of it launches its own refresh coroutine.
   */
  override fun onLoadRetry(): () -> Unit = {
    lifecycleScope.launch {
      getPresenter().refreshComments(
        true,
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).getAttrColor(2130903850),
        this@MineCommentFragment,
        null
      )
    }
  }

  /**
   * Stops the pull-to-refresh spinner.
   */
  override fun onPostAction() {
    requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = false
  }

  /**
   * For an empty list, refresh and load-more are switched off and a toast appears. The adapter's
   * rows are left unchanged and showContent isn't called. A non-empty list replaces the adapter
   * data.
   */
  override fun showStatusComments(comments: CommonEntities<StatusComment>) {
    if (comments.list.isEmpty()) {
      requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
      commentAdapter.loadMoreModule.isEnableLoadMore = false
      showToast(getResString(2131755601))
    } else {
      commentAdapter.setList(comments.list)
      requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = true
      if (comments.hasMore) {
        commentAdapter.loadMoreModule.loadMoreComplete()
        commentAdapter.loadMoreModule.isEnableLoadMore = true
      } else commentAdapter.loadMoreModule.loadMoreEnd()
      showContent()
    }
  }

  override fun updateTheme() {
    super.updateTheme()

    // Every colour is read again from theme attributes, so calling this after a theme switch picks
    // up the new values.
    requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setBackgroundColor(
      requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).getAttrColor(2130903827)
    )
    requireView().findViewById<View>(R.id.mCommonToolbar)
      .setBackgroundColor(requireView().findViewById<View>(R.id.mCommonToolbar).getAttrColor(2130904543))
    requireView().findViewById<IconView>(R.id.mBackIcon).run {
      // Oval background whose pressed and normal fills come from two theme attributes.
      setBackground(
        DrawableCreator.Builder()
          .setShape(DrawableCreator.Shape.Oval)
          .setPressedSolidColor(
            requireView().findViewById<IconView>(R.id.mBackIcon)
              .getAttrColor(2130904544),
            requireView().findViewById<IconView>(R.id.mBackIcon)
              .getAttrColor(2130904543)
          )
          .build()
      )
      setTextColor(
        requireView().findViewById<IconView>(R.id.mBackIcon)
          .getAttrColor(2130904449)
      )
    }
    requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setTextColor(
      requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
        .getAttrColor(2130904454)
    )
    initImmersionBar()
    requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).run {
      // The old divider is replaced only when exactly one decoration is attached. Before
      // onViewBound has added one, the count is 0 and nothing is added here.
      if (itemDecorationCount == 1) {
        removeItemDecorationAt(0)
        addDividerDecoration()
      }
    }
    // The start skips the header row when there is one. Example: with a header and 5 comments,
    // positions 1 to 5 are rebound. The 19 is the payload passed to the adapter.
    commentAdapter.notifyItemRangeChanged(
      ((if (commentAdapter.hasHeaderLayout()) 1 else 0)),
      commentAdapter.data.size,
      19
    )
  }

  /**
   * Both delete-result observers are tied to this fragment's lifecycle, and both resolve entries
   * that onCommentChildClick put in mCommentPositionMap.
   */
  override fun registerThemeObserver() {
    super.registerThemeObserver()

    // A failed deletion puts the comment back where it was removed
    LiveEventBus.get("DELETE_COMMENT_ERROR", StatusComment::class.java)
      .observe(this, Observer {
        // Pending entries are matched by comment id, not by the map key itself.
        val followRequestId = mCommentPositionMap.filter { entry ->
          entry.key.id == it.id
        }
        if (followRequestId.isNotEmpty()) {
          val index = followRequestId.keys.first()
          // The stored key object is put back, capped at the current size so the index stays
          // valid. Example: saved position 7 with 4 rows left gives insertion at 4, the end of the
          // list.
          commentAdapter.addData(minOf(followRequestId.values.first(), commentAdapter.data.size), index)
          // A size of 1 after insertion means the list was empty before, so the content view is
          // shown again.
          if (commentAdapter.data.size == 1) {
            showContent()
          }
          mCommentPositionMap.remove(index)
        }
      })
    // On success the row is already gone, so only the pending entry is dropped.
    LiveEventBus.get("DELETE_COMMENT_SUCCESS", Long::class.java)
      .observe(this, Observer {
        val followRequestId = mCommentPositionMap.filter { entry ->
          entry.key.id == it
        }
        if (followRequestId.isNotEmpty()) {
          val index = followRequestId.keys.first()
          mCommentPositionMap.remove(index)
        }
      })
  }


  /**
   * Adds 8dp dividers. The divider on the grid's last line uses one theme colour and all others
   * use another.
   */
  fun addDividerDecoration() {
    requireContext().dividerBuilder()
      .drawableProvider(object : DrawableProvider {
        override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable =
          when (divider.originY) {
            grid.linesCount - 1 -> ColorDrawable(
              requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
                .getAttrColor(2130903632)
            )
            else -> ColorDrawable(
              requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
                .getAttrColor(2130903827)
            )
          }
      })
      .size(dpToPx(8))
      .build()
      .addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList))
  }

  /**
   * Confirmation dialog. On confirm the row is removed at once, before any network result.
   */
  override fun onCommentChildClick(position: Int, item: StatusComment) {
    com.lxj.xpopup.XPopup.Builder(requireContext()).asCenterConfirm(
      "",
      getResString(2131755911),
      getResString(2131755126),
      getResString(2131755196),
      com.lxj.xpopup.interfaces.OnConfirmListener {
        // Checked before removeAt: a size of 1 means this removal empties the list.
        if (commentAdapter.data.size == 1) {
          showToast(getResString(2131755601))
        }
        commentAdapter.removeAt(position)
        // Only comments with type 0 get a DELETE_COMMENT task sent to NetWorkService, keyed by the
        // comment id as a string.
        if (item.type == 0L) {
          // Queues the deletion with the network service
          val intent = Intent(requireContext(), NetWorkService::class.java)
          intent.putExtra(
            "ON_ADD_NETWORK_TASK",
            NetWorkTask(
              item.id.toString(), NetWorkCategory.DELETE_COMMENT, item
            )
          )
          requireContext().startService(intent)
        }
        // Recorded for every confirmed delete so that a DELETE_COMMENT_ERROR event can put the row
        // back at this position.
        mCommentPositionMap[item] = position
      },
      com.lxj.xpopup.interfaces.OnCancelListener { }
    ).show()
  }


  /**
   * Row and primary clicks both open the status detail with EXPAND_STATUS false.
   */
  override fun onCommentRowClick(position: Int, item: StatusComment) {
    val context = requireContext()
    val intent = Intent(context, StatusDetailActivity::class.java)
    intent.putExtra("STATUS_ID", item.statusId)
    intent.putExtra("EXPAND_STATUS", false)
    context.startActivity(intent)
  }

  override fun onCommentPrimaryClick(position: Int, item: StatusComment) {
    val context = requireContext()
    val intent = Intent(context, StatusDetailActivity::class.java)
    intent.putExtra("STATUS_ID", item.statusId)
    intent.putExtra("EXPAND_STATUS", false)
    context.startActivity(intent)
  }

  /**
   * Unlike the row and primary clicks, this opens the status detail with EXPAND_STATUS true.
   */
  override fun onCommentSecondaryClick(position: Int, item: StatusComment) {
    val context = requireContext()
    val intent = Intent(context, StatusDetailActivity::class.java)
    intent.putExtra("STATUS_ID", item.statusId)
    intent.putExtra("EXPAND_STATUS", true)
    context.startActivity(intent)
  }
}
