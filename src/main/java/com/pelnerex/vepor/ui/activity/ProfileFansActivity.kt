/*
 * Shows a paged list of user cards for a profile, fetched through an injected CardListPresenter
 * and shown by an injected ProfileUserAdapter. Four paths reload the first page: loadData, the
 * retry action, picking an entry in the header's drop-down filter, and pull-to-refresh. The
 * load-more listener appends further pages through loadCardPage. Every load passes the shared
 * filterText and filterType, which only the drop-down changes. initViews attaches this activity to
 * the presenter so that results can come back through showCards.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.pelnerex.vepor.R
import app.util.ViewUtils.showMessage
import app.util.ViewUtils.showToast
import app.util.ViewUtils.string
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import app.mvp.contract.CardListPresenter
import app.mvp.contract.CardListView2
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import app.ui.callback.ProfileFansScrollListener
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileFansActivity : ProfileUserMvpActivity<CardListPresenter>(), CardListView2 {
    /**
     * Reloads with the current filter state; the first argument is true here and in the retry and
     * filter paths, and false only for pull-to-refresh.
     */
    override suspend fun loadData() {
        presenterDelegate.loadCards(
            true,
            userId,
            hasFollowers,
            filterText,
            filterType
        )
    }

    override fun getRetryAction(): () -> Unit {
        return {
            // loadCards is a suspend function, so the retry runs it in lifecycleScope, which is
            // cancelled when the activity is destroyed.
            lifecycleScope.launch {
                presenterDelegate.loadCards(
                    true,
                    userId,
                    hasFollowers,
                    filterText,
                    filterType
                )
            }
        }
    }

    /**
     * Koin resolves this lazily on first access, passing 2 when viewing another user's profile and
     * 1 for one's own.
     */
    private val adapterDelegate: ProfileUserAdapter by inject { parametersOf(if (!selfProfile) 2 else 1) }
    private val presenterDelegate: CardListPresenter by inject()

    override fun getAdapter()= adapterDelegate

    override fun getPresenter()= presenterDelegate

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // The list is passed as the parent only so the header gets proper layout params;
        // attachToRoot is false because addHeaderView does the attaching.
        getAdapter().addHeaderView(layoutInflater.inflate(
            R.layout.item_common_header_bar,
            getCachedView(R.id.mCommonList) as VerticalRecyclerView?,
            false
        ).apply {
                findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = string(R.string.followfans_photo)
                findViewById<LinearLayoutCompat>(R.id.mCommonHeaderBarSort).setOnClickListener { view ->
                    val content = defaultFilter
                    // The presenter's cachedIds supply the labels for the drop-down; while they
                    // are null a toast is shown instead of the popup.
                    val cachedIds = getPresenter().cachedIds
                    if (cachedIds != null) {
                        XPopup.Builder(this@ProfileFansActivity)
                            .asDownList(
                                icons = null,
                                contentList = cachedIds,
                                checkedPosition = filterIndex,
                                selectListener = OnSelectListener { index, content ->
                                        filterIndex = index
                                        // For example, choosing entry 2 sets filterIndex and
                                        // filterType to 2 and builds filterText from the chosen
                                        // label and userId. It then reloads. filterIndex also
                                        // marks the checked entry the next time the popup opens.
                                        filterText =
                                            getPresenter().buildCardUrl(
                                                content,
                                                userId
                                            )
                                        view.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)
                                            .text = content
                                        filterType = index
                                        lifecycleScope.launch {
                                            presenterDelegate.loadCards(
                                                true,
                                                userId,
                                                hasFollowers,
                                                filterText,
                                                filterType
                                            )
                                        }
                                })
                            .show()
                    } else {
                        showToast(R.string.no_more_resource)
                    }
                }
        })
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // The title depends on selfProfile: one string for your own list, another for someone
        // else's.
        val textView = getCachedView(R.id.mCommonToolbarTitle) as AppCompatTextView
        val textViewId = if (selfProfile)  R.string.title_my_follows else R.string.title_current_follows
        textView.text = string(textViewId)
    }

    override fun showCards(entities: CommonEntities<Card>) {
        // An empty result switches off both refresh and load-more, so the user can only change the
        // filter or retry. A non-empty result replaces the whole list.
        if (entities.list.isEmpty()) {
            (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout).isEnabled = false
            getAdapter().loadMoreModule.isEnableLoadMore = false
            showMessage(this, "请求的资源为空")
        } else {
            getAdapter().setList(entities.list)
            (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout).isEnabled = true
            // Load-more is re-enabled only when more pages exist; otherwise the adapter shows its
            // end state.
            if (entities.hasMore) {
                getAdapter().loadMoreModule.loadMoreComplete()
                getAdapter().loadMoreModule.isEnableLoadMore = true
            } else {
                getAdapter().loadMoreModule.loadMoreEnd()
            }
            showEmpty()
        }
    }

    override fun initData() {
        super.initData()
        (getCachedView(R.id.mCommonToolbar) as Toolbar).setOnClickListener(
            ProfileFansScrollListener(
                this
            )
        )
    }

    override fun initViews() {
        super.initViews()
        // This must run before any load, or the presenter would have no view to deliver showCards
        // to.
        getPresenter().attachView(this)
        (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout).setSize(1)
        (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout).setOnRefreshListener {
            lifecycleScope.launch {
                // Load-more is switched off while refreshing. Only a non-empty showCards result
                // with more pages turns it back on.
                getAdapter().loadMoreModule.isEnableLoadMore = false
                presenterDelegate.loadCards(
                    false,
                    userId,
                    hasFollowers,
                    filterText,
                    filterType
                )
            }
        }
        (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout).isEnabled = false
        // Refresh is disabled while a page loads, and the finally block re-enables it on success
        // and on failure alike. The !! turns a null page into an exception, which the catch
        // reports through loadMoreFail.
        getAdapter().loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout).isEnabled = false
                    val loadCardPage = presenterDelegate.loadCardPage(
                        true,
                        userId,
                        hasFollowers,
                        filterText,
                        filterType
                    )!!
                    // Pages are appended with addData, unlike showCards, which replaces the list.
                    getAdapter().addData(loadCardPage.list)
                    if (loadCardPage.hasMore) {
                        getAdapter().loadMoreModule.loadMoreComplete()
                    } else {
                        getAdapter().loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    getAdapter().loadMoreModule.loadMoreFail()
                } finally {
                    (getCachedView(R.id.mCommonRefresh) as SwipeRefreshLayout?)?.isEnabled = true
                }
            }
        })
    }

    /**
     * The checked position in the drop-down, starting at the first entry.
     */
    private var filterIndex = 0

    /**
     * Null until a filter is chosen, so early loads pass no filter text.
     */
    private var filterText: String? = null

    /**
     * Set to the same index as filterIndex on each selection and passed to every load.
     */
    private var filterType = 0

    companion object {
        const val defaultFilter = 0

    }

    private var viewCache3: HashMap<Int, View?>? = null

    /**
     * Each id's lookup goes through this map, which is created on first use. A null entry, whether
     * the id is missing or the view was not found, leads to a fresh findViewById on every call.
     */
    override fun getCachedView(i: Int): View? {
        if (this.viewCache3 == null) {
            this.viewCache3 = HashMap()
        }
        var view = viewCache3!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache3!![i] = view
        }
        return view
    }

}
