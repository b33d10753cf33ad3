/*
 * Shows the visited-user records as a paged list driven by VisitedUserModel. The activity attaches
 * itself as the presenter's view and asks for pages of the current visitedUserType, and the
 * presenter answers through the VisitedUserView callbacks, which replace or trim the adapter's
 * data. visitedUserType is the one piece of state every load reads, so it must be set before any
 * reload. isEditMode is read by updateEditModeUi and reset when chosen records are removed. Row
 * taps, long taps and the follow-state button each hand the row's card or user to a listener or
 * popup.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.widget.Toolbar
import app.mvp.contract.VisitedUserModel
import app.mvp.contract.VisitedUserView
import app.ui.callback.FriendAddConfirmListener
import app.ui.callback.VisitedFilterClickListener
import app.ui.callback.VisitedScrollToTopListener
import app.ui.callback.VisitedSelectClickListener
import app.ui.callback.VisitedUserActionListener
import app.util.ViewUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.VisitedUserCard
import com.pelnerex.vepor.ui.adapter.VisitedUserAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The full list of visited users (VISITED_USER_TYPE: 0 frequent, 1 recent): filter by type,
 * open a profile, remove one user, clear the list, unfollow from the item's state button.
 */
class VisitedUserActivity : BaseMvpActivity<VisitedUserModel>(), VisitedUserView {

    override val presenter: VisitedUserModel by inject()
    val adapter: VisitedUserAdapter by inject()

    /**
     * 0 shows the frequent list; filterTitle treats every other value as the full list.
     */
    var visitedUserType = 0
    /**
     * Set to false in hideVisitedLoading; updateEditModeUi reads it to pick the back icon's text.
     */
    var isEditMode = false

    override fun getLayoutId(): Int? = R.layout.activity_common_list

    override fun getStateView(): View = findViewById<VerticalRecyclerView>(R.id.mCommonList)

    /**
     * A retry after a failed load re-reads the first page of the current type with the same false
     * flags as the initial load.
     */
    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch { presenter.loadList(false, visitedUserType, false) }
    }

    override fun initParams() {
        // Without the extra, the screen opens on type 0.
        visitedUserType = intent.getIntExtra("VISITED_USER_TYPE", 0)
    }

    override fun initViews() {
        super.initViews()
        // The presenter gets this view before any listener below can start a load that reports
        // back to it.
        presenter.attachView(this)
        findViewById<IconView>(R.id.mBackIcon).setOnClickListener(VisitedSelectClickListener(this))
        findViewById<Toolbar>(R.id.mCommonToolbar).setOnClickListener(VisitedScrollToTopListener(this))
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).apply {
            text = filterTitle()
            setOnClickListener(VisitedFilterClickListener(this@VisitedUserActivity))
        }
        // The toolbar's clear action: after a confirm, the records of the list shown go (the
        // frequent list drops the infrequent visitors, the full list all of them).
        findViewById<Toolbar>(R.id.mCommonToolbar).addView(IconView(this).apply {
            id = R.id.mClearAllRecord
            text = ViewUtils.getString(R.string.icon_menu_delete)
            setOnClickListener {
                // visitedUserType is read when confirm is pressed, not when the icon is built, so
                // the list type shown at that moment decides which records are removed; cancel
                // does nothing.
                XPopup.Builder(this@VisitedUserActivity).asCenterConfirm(
                    "", ViewUtils.getString(R.string.common_confirm_clear_all_records),
                    ViewUtils.getString(R.string.common_cancel), ViewUtils.getString(R.string.common_confirm_delete),
                    { lifecycleScope.launch { presenter.removeRecordListByGroup(visitedUserType) } }, {}
                ).show()
            }
        }, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END))
        findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setOnRefreshListener {
            // Pull to refresh is the only first-page load here that passes true as the first
            // argument.
            lifecycleScope.launch { presenter.loadList(true, visitedUserType, false) }
        }
        findViewById<VerticalRecyclerView>(R.id.mCommonList).apply {
            layoutManager = LinearLayoutManager(this@VisitedUserActivity)
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own adapter property.
            adapter = this@VisitedUserActivity.adapter
        }
    }

    override fun initData() {
        adapter.setOnItemClickListener { _, _, position ->
            val user = adapter.data[position].user
            // The profile screen gets both the screen name and the id string of the tapped user.
            startActivity(Intent(this, ProfileActivity::class.java).apply {
                putExtra("USER_SCREEN_NAME", user.screenName)
                putExtra("USER_ID", user.idstr)
            })
        }
        // The popup's listener receives the long-pressed row's card; returning true marks the long
        // tap as handled.
        adapter.setOnItemLongClickListener { _, _, position ->
            XPopup.Builder(this).asDownList(
                contentList = listOf(ViewUtils.getString(2131755989), ViewUtils.getString(2131755231)),
                selectListener = VisitedUserActionListener(this, adapter.data[position])
            ).show()
            true
        }
        // Registering login_state is what lets the child-click listener below fire for that view.
        adapter.addChildClickViewIds(R.id.login_state)
        adapter.setOnItemChildClickListener { _, _, position ->
            val user = adapter.data[position].user
            // Only a followed user has an action here: unfollow after a confirm.
            if (user.following != "0" && user.following != "false") {
                // A following value of "1" or "true" shows this confirm; "0" or "false" does
                // nothing.
                XPopup.Builder(this).asCenterConfirm(
                    "", ViewUtils.getString(R.string.cancel_follow_user),
                    ViewUtils.getString(R.string.cancel), ViewUtils.getString(R.string.confirm),
                    FriendAddConfirmListener(this, user, position), {}
                ).show()
            }
        }
        // Later pages come from getVisitedUserList, with true as its last argument, and are
        // appended. Any exception becomes loadMoreFail, so the footer shows the failed state
        // rather than staying in loading.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    val page = presenter.getVisitedUserList(true, visitedUserType, true)
                    adapter.addData(page.list)
                    // When hasMore is false, paging ends and no further page is asked for.
                    if (page.hasMore) adapter.loadMoreModule.loadMoreComplete()
                    else adapter.loadMoreModule.loadMoreEnd()
                } catch (e: Exception) {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    override suspend fun loadData() {
        // The first load uses the same arguments as a retry.
        presenter.loadList(false, visitedUserType, false)
    }

    /** Title of the current list type, also the filter's label. */
    fun filterTitle(): String =
        ViewUtils.getString(if (visitedUserType == 0) R.string.visited_often else R.string.visited_all)

    /** Applies a filter chosen from the title's list and reloads the first page. */
    fun changeVisitedUserType(type: Int) {
        // The type is stored before the title and the reload, which both read it.
        visitedUserType = type
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text = filterTitle()
        lifecycleScope.launch { presenter.loadList(false, visitedUserType, false) }
    }

    /** The back icon reads "back" outside edit mode and "close" in it. */
    fun updateEditModeUi() {
        findViewById<IconView>(R.id.mBackIcon).setText(if (isEditMode) 2131755415 else 2131755400)
    }

    /**
     * The spinner stops first, and setList replaces every row rather than appending. Load more is
     * only ended here, when hasMore is false.
     */
    override fun showVisitedUsers(visitedUsers: CommonEntities<VisitedUserCard>) {
        hideRefreshLoading()
        adapter.setList(visitedUsers.list)
        if (visitedUsers.list.isEmpty()) showEmpty() else showContent()
        if (!visitedUsers.hasMore) adapter.loadMoreModule.loadMoreEnd()
    }

    /** A group of records was removed: the list is read again. */
    override fun showVisitedLoading() {
        lifecycleScope.launch { presenter.loadList(false, visitedUserType, false) }
    }

    /** Chosen records were removed: edit mode ends and the list is read again. */
    override fun hideVisitedLoading() {
        isEditMode = false
        // isEditMode is cleared before the icon update so the icon reads "back"; then the list
        // reloads through showVisitedLoading.
        updateEditModeUi()
        showVisitedLoading()
    }

    /** One visited user was removed from the records: its row goes too. */
    override fun showVisitedUser(visitedUserCard: VisitedUserCard) {
        // Only the adapter row goes; the rest of the list is not reloaded.
        adapter.remove(visitedUserCard)
    }

    override fun showRefreshLoading() {
        findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = true
    }

    override fun hideRefreshLoading() {
        findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = false
    }
}
