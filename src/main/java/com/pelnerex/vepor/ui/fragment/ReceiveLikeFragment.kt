/*
 * Shows the likes the user has received as a paged, refreshable list, and sends taps on rows and
 * on links in their text to the profile, status detail and search screens. Loading goes through
 * AttitudePresenter. loadAttitudes fills the first page and reports back through showAttitudes,
 * while requestAttitudes returns each further page straight to the load-more listener.
 * Pull-to-refresh starts disabled and is switched on only once a non-empty page arrives. Paging
 * turns it off while a page loads, and refreshing turns paging off, so the two don't overlap. An
 * event bus message scrolls to the top and forces a refresh, and a theme change reapplies colors,
 * the divider and the visible rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.Attitude
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.service.resetUnreadCount
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.provider.InteractLikeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.AttitudePresenter
import app.mvp.contract.AttitudeView
import app.comment.text.CommentLinkListener
import app.ui.listener.ReceiveLikeBackClick
import app.ui.listener.ReceiveLikeScrollToTopListener
import app.util.ViewUtils.dpToPx
import app.util.getAttrColor
import app.util.getThemeColor
import com.pelnerex.vepor.ext.openUrl
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.showToast
import com.hjq.toast.ToastUtils
import com.hitomi.tilibrary.transfer.Transferee
import kotlinx.android.synthetic.main.common_multi_list.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class ReceiveLikeFragment : BaseMvpFragment<AttitudePresenter>(), AttitudeView, CommentLinkListener,
  SwipeRefreshLayout.OnRefreshListener {

  val adapter by inject<InteractLikeAdapter>()
  /**
   * Set inside the injection block, which runs only when mTransferee is first resolved, so it
   * records whether the image viewer was ever created.
   */
  private var transfereeInited = false
  private val mTransferee by inject<Transferee> {
    transfereeInited = true
    parametersOf(requireContext())
  }
  override val presenter: AttitudePresenter by inject()

  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("bindingViewValue")
  override val bindingView: View
    get() = mCommonList

  override fun initEventBus() {
    super.initEventBus()
    LiveEventBus.get(
      "ON_RELOAD_RECEIVE_LIKE",
      Boolean::class.java
    ).observe(this,
      Observer {
        // The event's Boolean payload is never read, so any post does the same thing: scroll to
        // the top, pause 20 ms, show the spinner, then reload as if the user had pulled.
        lifecycleScope.launch {
          (mCommonList.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
          delay(20)
          mCommonRefresh.isRefreshing = true
          onRefresh()
        }
      }
    )
  }

  /**
   * First load when the fragment becomes visible, passing true as the first argument, while
   * onRefresh passes false for the same call.
   */
  override suspend fun onLazyLoad() {
    super.onLazyLoad()
    presenter.loadAttitudes(
      true,
      mBackIcon.getThemeColor(R.attr.colorOnPrimary),
      this@ReceiveLikeFragment,
      null
    )
  }

  override fun onBindListeners() {
    adapter.addChildClickViewIds(
      R.id.mAvatar,
      R.id.mInteractLike,
      R.id.mStatusCover, R.id.mSource
    )
    // Only the child ids registered just above reach this listener, and the row's data is cast to
    // Attitude by its adapter position.
    adapter.setOnItemChildClickListener { adapter, view, position ->
      val statusDetail = adapter.data[position] as Attitude
      when (view.id) {
        R.id.mAvatar -> {
          val context = requireContext()
          // Both user and screen name are asserted non-null, so a like without them throws here
          // before any Intent is built.
          val name = statusDetail.user?.screenName!!
          val intent = Intent(context, ProfileActivity::class.java)
          intent.putExtra("USER_SCREEN_NAME", name)
          // The profile is looked up by screen name, and the id extra is an empty string.
          intent.putExtra("USER_ID", "")
          context.startActivity(intent)
        }
        R.id.mInteractLike -> {
          // A like view tagged "1" consumes the click, otherwise the item handles it.
          if (view.tag == null || "1" != view.tag.toString()) {
            (view.parent as View).performClick()
          }
        }
        R.id.mStatusCover,
        R.id.mSource -> {
          openAttitude(this@ReceiveLikeFragment, statusDetail)
        }
      }
    }
    // A tap anywhere else on the row acts like a tap on the cover or source.
    adapter.setOnItemClickListener { adapter, _, position ->
      val statusDetail = adapter.data[position] as Attitude
      openAttitude(this@ReceiveLikeFragment, statusDetail)
    }
  }

  override fun onViewBound() {
    super.onViewBound()
    presenter.attachView(this)
    applyStatusBarPadding(mCommonContainer)
    mCommonToolbarTitle.setText(R.string.like_title)
    mBackIcon.setOnClickListener(ReceiveLikeBackClick(this))
    mCommonToolbar.setOnClickListener(ReceiveLikeScrollToTopListener(this))
    mCommonList.layoutManager = LinearLayoutManager(requireActivity())
    (mCommonList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    mCommonList.adapter = adapter
    initDivider()
    mCommonRefresh.setOnRefreshListener(this)
    // Stays disabled until showAttitudes gets a non-empty first page.
    mCommonRefresh.isEnabled = false
    adapter.loadMoreModule.setOnLoadMoreListener {
      lifecycleScope.launch {
        try {
          // Refresh is locked while a page loads so a pull can't replace the list mid-append. The
          // finally block unlocks it on success and failure alike, and its safe call tolerates the
          // view being null.
          mCommonRefresh.isEnabled = false
          val entities = presenter.requestAttitudes(
            mBackIcon.getThemeColor(R.attr.colorOnPrimary),
            this@ReceiveLikeFragment, null
          )
          adapter.addData(entities.list)
          // hasMore picks the footer state: ready for another page, or the end state.
          if (entities.hasMore)
            adapter.loadMoreModule.loadMoreComplete()
          else
            adapter.loadMoreModule.loadMoreEnd()
        } catch (e: Exception) {
          e.printStackTrace()
          // Any exception puts the load-more footer into its failed state instead of escaping the
          // coroutine.
          adapter.loadMoreModule.loadMoreFail()
        } finally {
          mCommonRefresh?.isEnabled = true
        }
      }
    }
  }

  override fun onPostAction() {
    // Stops the spinner started by onRefresh or by the reload event.
    mCommonRefresh.isRefreshing = false
  }

  override fun onViewReady() {
    // Only when the fragment was opened with an unread-message bundle, and only its attitude count
    // is copied into the UnreadMessage passed to resetUnreadCount.
    val unreadMessage = arguments?.getParcelable<UnreadMessage>("UNREAD_MESSAGE")
    unreadMessage?.let { requireContext().resetUnreadCount("attitude", UnreadMessage(attitude = it.attitude)) }
  }

  override fun showAttitudes(comments: CommonEntities<Attitude>) {
    // An empty result clears the list and turns off both refresh and paging.
    if (comments.list.isEmpty()) {
      mCommonRefresh.isEnabled = false
      adapter.loadMoreModule.isEnableLoadMore = false
      adapter.setList(comments.list)
      showToast("\u8bf7\u6c42\u7684\u8d44\u6e90\u4e3a\u7a7a")
    } else {
      // A non-empty page replaces the list and allows pull-to-refresh. For example, 20 items with
      // hasMore false show the end footer at once.
      adapter.setList(comments.list)
      mCommonRefresh.isEnabled = true
      if (comments.hasMore)
        adapter.loadMoreModule.loadMoreComplete()
      else
        adapter.loadMoreModule.loadMoreEnd()
      showEmpty()
      // refreshAttitudes runs in its own coroutine after the list is shown, so the display doesn't
      // wait for it.
      lifecycleScope.launch {
        presenter.refreshAttitudes()
      }
    }
  }

  companion object {

    fun openAttitude(fragment: ReceiveLikeFragment, attitude: Attitude) {
      // A like on a status opens that status. A like on a comment with statusId 0 is passed to ToastUtils.show
      // with the comment's content span. Any other comment opens the status it belongs to.
      if (attitude.comment == null) {
        val context = fragment.requireContext()
        // Asserted non-null, so a like with neither comment nor status throws here.
        val statusId = attitude.status!!.id
        val intent = Intent(context, StatusDetailActivity::class.java)
        intent.putExtra("STATUS_ID", statusId)
        intent.putExtra("EXPAND_STATUS", true)
        context.startActivity(intent)
      } else if (attitude.comment!!.statusId == 0L) {
        ToastUtils.show(attitude.comment!!.contentSpan)
      } else {
        val context = fragment.requireContext()
        val statusId = attitude.comment?.statusId!!
        val intent = Intent(context, StatusDetailActivity::class.java)
        intent.putExtra("STATUS_ID", statusId)
        intent.putExtra("EXPAND_STATUS", true)
        context.startActivity(intent)
      }
    }
  }

  override val layoutId: Int
    get() = R.layout.common_multi_list

  /**
   * Returns the retry action instead of running it, and each call of that lambda launches a fresh
   * first load with the same arguments as onLazyLoad.
   */
  override fun onLoadRetry(): () -> Unit {
    return {
      lifecycleScope.launch {
        presenter.loadAttitudes(
          true,
          mBackIcon.getThemeColor(R.attr.colorOnPrimary),
          this@ReceiveLikeFragment,
          null
        )
      }
    }
  }

  override fun onRefresh() {
    lifecycleScope.launch {
      // Paging is switched off before the reload so a page can't be appended to a list that is
      // about to be replaced.
      adapter.loadMoreModule.isEnableLoadMore = false
      presenter.loadAttitudes(
        false,
        mBackIcon.getThemeColor(R.attr.colorOnPrimary),
        this@ReceiveLikeFragment,
        null
      )
    }
  }

  override fun onTopicClick(view: View, topic: String) {
    val context = requireContext()
    val intent = Intent(context, SearchResultActivity::class.java)
    intent.putExtra("SEARCH_KEYWORD", topic)
    intent.putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
    context.startActivity(intent)
  }

  override fun onMentionClick(view: View, at: String) {
    val context = requireContext()
    // Drops the first character of the mention, so "@name" becomes "name" for the profile lookup.
    val name = at.substring(1)
    val intent = Intent(context, ProfileActivity::class.java)
    intent.putExtra("USER_SCREEN_NAME", name)
    intent.putExtra("USER_ID", "")
    context.startActivity(intent)
  }

  override fun onUrlClick(view: View, urlStruct: UrlStruct) {
    // Does nothing without a host activity. Otherwise the image viewer is resolved here on first
    // use, and the status bar is reapplied when the viewer hands it back.
    hostActivity?.let {
      urlStruct.openUrl(it, mTransferee, onRestoreStatusBar = {
        setStatusBar()
      })
    }
  }

  override fun onCommentReply(rootComment: StatusComment, content: String) {
  }

  override fun onEmailClick(view: View, url: String) {
  }

  override fun onTextClick(user: String) {
  }

  override fun updateTheme() {
    super.updateTheme()
    mCommonRefresh.setProgressBackgroundColorSchemeColor(mCommonRefresh.getThemeColor(R.attr.colorPrimary))
    mCommonToolbar.setBackgroundColor(mCommonToolbar.getThemeColor(R.attr.colorPrimaryDark))
    mBackIcon.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
      .setPressedSolidColor(
        mBackIcon.getThemeColor(R.attr.textColorPrimaryReverse),
        mBackIcon.getThemeColor(R.attr.colorPrimaryDark)
      )
      .build()
    mBackIcon.setTextColor(mBackIcon.getThemeColor(R.attr.colorAccent))
    mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getThemeColor(R.attr.textColorPrimary))
    setStatusBar()

    // Only when exactly one decoration is attached is it removed and rebuilt, so the list never
    // ends up with two dividers.
    if (mCommonList.itemDecorationCount == 1) {
      mCommonList.removeItemDecorationAt(0)
      initDivider()
    }
    // Update items when theme has been changed.
    adapter.run {
      // Rebinds every data row with a payload and skips the header if one exists. For example, a
      // header plus 10 items rebinds positions 1 to 10.
      notifyItemRangeChanged(
        if (hasHeaderLayout()) 1 else 0, data.size,
        19
      )
    }
  }

  override fun setStatusBar() {
    val configurator = ImmersionBar.with(this)
    configurator.titleBar(mCommonToolbar)
    configurator.statusBarColorInt(mCommonToolbar.getAttrColor(R.attr.colorPrimaryDark))
    configurator.autoDarkModeEnable(true, 0.3f)
    // Only navBarMode 0 makes the navigation bar transparent and hides it; any other mode leaves
    // it as it is.
    if (GlobalApp.getAppSetting().navBarMode == 0) {
      configurator.transparentNavigationBar()
      configurator.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
    }
    configurator.init()
  }

  fun initDivider() {
    requireContext().dividerBuilder().run {
      drawableProvider(object : DrawableProvider {
        override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
          // The last line gets its own divider color.
          return if (divider.originY == grid.linesCount - 1) {
            ColorDrawable(mCommonList.getThemeColor(R.attr.colorMenu))
          } else {
            ColorDrawable(mCommonList.getThemeColor(R.attr.colorPrimary))
          }
        }
      })
      size(dpToPx(8))
      build()
    }.addTo(mCommonList)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Checks the flag first, because reading mTransferee here would create a viewer just to
    // destroy it.
    if (transfereeInited) {
      mTransferee.destroy()
    }
  }
}
