/*
 * Shows a profile's follower cards as a paged list with a filter header above it. Every load goes
 * through the presenter with the same userId, filterKey, filterType and selfProfile values.
 * Picking a filter updates those fields first and then reloads the first page. Pull-to-refresh and
 * load-more each switch the other off while they run. The first page comes back through showCards,
 * which turns refresh on only when the result is not empty.
 */
package com.pelnerex.vepor.ui.activity

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.mvp.contract.CardListView
import app.mvp.contract.TimelinePresenter2
import app.ui.callback.ProfileFollowerScrollListener
import app.util.ViewUtils
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import com.lxj.xpopup.interfaces.OnSelectListener as ItemChooseCallback
import app.util2.CommonHelpers
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import kotlinx.android.synthetic.main.activity_common_list.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileFollowerActivity : ProfileUserMvpActivity<TimelinePresenter2>(), CardListView {

  companion object {

    const val defaultFilter = 0
  }

  /**
   * Row chosen in the filter dropdown, handed back to asDownList so the list marks the current
   * choice; it starts at defaultFilter (0).
   */
  private var filterIndex = defaultFilter
  /**
   * Set from the chosen label: 0 for the account entry, 1 for group entries, 2 for anything else.
   */
  private var filterType = 0
  /**
   * Stays null until a filter is picked, so the first loads go out with no key.
   */
  private var filterKey: String? = null

  /**
   * Gives the injected adapter's getter the JVM name adapterValue; the adapter is created with
   * parameter 0.
   */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("adapterValue")
  override val adapter: ProfileUserAdapter by inject { parametersOf(0) }
  override val presenter: TimelinePresenter2 by inject()

  override suspend fun loadData() {
    presenter.loadOlderTimeline(true, userId, filterKey, filterType, selfProfile)
  }

  /**
   * The block builds the same first-page load as loadData and ends with Unit, so the action is a
   * () -> Unit.
   */
  override fun getRetryAction() = {
    lifecycleScope.launch { presenter.loadOlderTimeline(true, userId, filterKey, filterType, selfProfile) }
    Unit
  }

  override fun setupRecyclerView() {
    super.setupRecyclerView()
    val headerView = layoutInflater.inflate(
        R.layout.common_recyclerview_profile_follower_filter_header,
        mCommonList, false)

    headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)
        .text = ViewUtils.getString(R.string.group_account)
    headerView.findViewById<LinearLayoutCompat>(R.id.mFilterTextContainer)
        .setOnClickListener { view ->
          val list = presenter.getTopicIds(selfProfile)
          // When getTopicIds returns null, a toast is shown instead of the dialog.
          if (list != null) {
            DialogBuilder(this).asDownList(null, list, filterIndex,
                selectListener = object : ItemChooseCallback {
              override fun onSelect(index: Int, s: String?) {
                filterIndex = index
                // The account label is tested first, so a label that contains both the account
                // text and a group text gets type 0.
                if (s!!.contains(ViewUtils.getString(R.string.group_account))) {
                  filterType = 0
                } else if (s.contains(ViewUtils.getString(R.string.home_header_title_group))
                    || s.contains(ViewUtils.getString(R.string.home_header_title_special_group))) {
                  filterType = 1
                } else {
                  filterType = 2
                }
                filterKey = presenter.buildTimelineKey(s, userId, filterType, selfProfile)
                // view is the clicked container, so this finds the header's label inside it and
                // shows the chosen text there.
                view.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = s
                lifecycleScope.launch {
                  presenter.loadOlderTimeline(true, userId, filterKey, filterType, selfProfile)
                }
              }
            }).show()
          } else {
            ToastUtils.show(R.string.tips_none_topic)
          }
        }
    // add the filter header above the list
    adapter.addHeaderView(headerView)
  }

  override fun setupBackButton() {
    super.setupBackButton()
    val resId = if (selfProfile) R.string.follower_my_title else R.string.follower_other_title
    mCommonToolbar.findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text = ViewUtils.getString(resId)
  }

  override fun showCards(entities: CommonEntities<Card>) {
    // On an empty result, refresh and load-more are both turned off, so the user cannot page
    // further.
    if (CommonHelpers.isEntitiesEmpty(entities, "cards")) {
      mCommonRefresh.isEnabled = false
      adapter.loadMoreModule.isEnableLoadMore = false
      ViewUtils.showMessage(this, "请求的资源为空")
    } else {
      adapter.setList(entities.list)
      mCommonRefresh.isEnabled = true
      // hasMore decides whether the adapter keeps offering load-more or shows the end state.
      if (entities.hasMore) {
        adapter.loadMoreModule.loadMoreComplete()
        adapter.loadMoreModule.isEnableLoadMore = true
      } else {
        adapter.loadMoreModule.loadMoreEnd()
      }
      showEmpty()
    }
  }

  override fun initData() {
    super.initData()
    mCommonToolbar.setOnClickListener(
        ProfileFollowerScrollListener(this))
  }

  override fun initViews() {
    super.initViews()
    presenter.attachView(this)
    mCommonRefresh.setSize(1)
    mCommonRefresh.setOnRefreshListener {
      lifecycleScope.launch {
        // Load-more is turned off during a refresh so the two requests do not overlap; showCards
        // turns it back on when there are more pages.
        adapter.loadMoreModule.isEnableLoadMore = false
        presenter.loadOlderTimeline(false, userId, filterKey, filterType, selfProfile)
      }
    }
    // Refresh starts off and is enabled only after showCards gets a non-empty result.
    mCommonRefresh.isEnabled = false
    adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
      override fun onLoadMore() {
        lifecycleScope.launch {
          try {
            // Refresh is off while a page loads; the finally block turns it back on whether or not
            // the call threw.
            mCommonRefresh.isEnabled = false
            presenter.loadTimeline(true, userId, filterKey, filterType, selfProfile)
                .apply {
                  // Inside apply, list and hasMore belong to the returned page, which is appended
                  // after the cards already shown.
                  adapter.addData(list)
                  if (hasMore) {
                    adapter.loadMoreModule.loadMoreComplete()
                  } else {
                    adapter.loadMoreModule.loadMoreEnd()
                  }
                }
          } catch (e: Exception) {
            e.printStackTrace()
            // A failed page puts the adapter in its fail state, so the user can retry loading
            // more.
            adapter.loadMoreModule.loadMoreFail()
          } finally {
            mCommonRefresh?.isEnabled = true
          }
        }
      }
    })
  }
}
