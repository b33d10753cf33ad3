/*
 * Shows the reposts of one status in a paged RecyclerView hosted by StatusDetailActivity. The
 * status is read from the fragment arguments in onViewReady. onLazyLoad, loadPage and the retry
 * callback each pass it to the presenter's repostStatus, which answers through showRefresh and
 * showReposts. Scrolling to the end runs loadRepostList and appends that page. showReposts records
 * where the first type 2 item sits and rebuilds the divider decoration, whose visibility rule
 * reads that index; loading progress goes to the activity keyed by tab 0.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.pelnerex.vepor.base.BaseRepostMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.base.ContentLoader
import app.mvp.contract.RepostView
import app.core.main.mvp.contract.StatusRepostPresenter
import app.comment.text.TopicLinkListener
import app.util.drawable
import app.util.getAttrColor
import app.util.dp2px
import app.util.showEmptyState
import app.util.showErrorState
import app.util.ViewUtils.getString
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_repost_list.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class StatusRepostFragment : BaseRepostMvpFragment<StatusRepostPresenter>(), RepostView, ContentLoader, TopicLinkListener {

    override fun setLoading(isLoading: Boolean) {
        // Turning load-more off while a load runs keeps the end of the list from starting a second
        // page request at the same time.
        adapter.loadMoreModule.isEnableLoadMore = !isLoading
    }

    override fun showEmpty3() {
        // Posting the scroll runs it after the RecyclerView's pending layout pass; the cast relies
        // on the LinearLayoutManager set in onViewBound.
        mContentRv.post {
            val layoutManager = mContentRv.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View
        get() = mContentRv

    override fun onViewBound() {
        super.onViewBound()
        // The presenter is attached before the list and load-more listener are set up, so later
        // callbacks reach this view.
        presenter.attachView(this)

        mContentRv.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = this@StatusRepostFragment.adapter
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    adapter.loadMoreModule.isEnableLoadMore = true
                    (requireActivity() as StatusDetailActivity).updateLoadMoreState(mapOf(0 to true))

                    val status = currentStatus
                    // With no status there is nothing to page, so loading ends through loadMoreFail() without
                    // calling the presenter.
                    if (status == null) {
                        adapter.loadMoreModule.loadMoreFail()
                    } else {
                        // The colour is resolved from the current theme on every page, so a theme
                        // switch between pages is picked up.
                        val color = mContentRv.getAttrColor(2130903850)
                        val response = presenter.loadRepostList(false,
                                status, color, this@StatusRepostFragment, null)

                        // Each page is appended to the rows already shown, unlike showReposts,
                        // which replaces them with setList.
                        adapter.addData(response.list)

                        // loadMoreComplete leaves the footer ready to request another page, while
                        // loadMoreEnd puts it into its no-more-data state.
                        if (response.hasMore) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    (activity as StatusDetailActivity?)?.updateLoadMoreState(mapOf(0 to false))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed page puts the footer into its retry state, and the activity's
                    // loading flag is cleared exactly as on success.
                    adapter.loadMoreModule.loadMoreFail()
                    (activity as StatusDetailActivity?)?.updateLoadMoreState(mapOf(0 to false))
                }
            }
        }
    }

    override suspend fun loadPage() {
        // With no status, loadPage does nothing, whereas onLazyLoad shows the error state in that
        // case.
        currentStatus?.let { status ->
            mContentRv.apply {
                val color = getAttrColor(2130903850)
                // Passes false where onLazyLoad and the retry callback pass true.
                presenter.repostStatus(status,
                        false, color, this@StatusRepostFragment, null)
            }
        }
    }

    override suspend fun onLazyLoad() {
        val status = currentStatus
        if (status != null) {
            mContentRv.apply {
                val color = getAttrColor(2130903850)
                presenter.repostStatus(status,
                        true, color, this@StatusRepostFragment, null)
            }
        } else {
            showErrorState()
        }
    }

    override fun onPostAction() {
        (requireActivity() as StatusDetailActivity).updateTabLoading(mapOf(0 to false))
    }

    override fun onLoadRetry() : (() -> Unit)? {
        // Each call of the returned lambda launches a new coroutine in lifecycleScope, which is
        // cancelled when the fragment's lifecycle is destroyed.
        return { lifecycleScope.launch {
            currentStatus?.let { status ->
                mContentRv.apply {
                    val color = getAttrColor(2130903850)
                    presenter.repostStatus(status,
                            true, color, this@StatusRepostFragment, null)
                }
            }
        }}
    }

    override fun onViewReady() {
        // If the arguments lack the key, getParcelable returns null and currentStatus becomes
        // null; if there are no arguments, currentStatus keeps its earlier value.
        arguments?.let { args ->
            currentStatus = args.getParcelable("DETAIL_STATUS")
        }
    }

    override fun updateTheme() {
        super.updateTheme()

        mContentRv.apply {
            setBackgroundColor(getAttrColor(2130903827))
            // The decoration is swapped only when exactly one is attached, so the rebuilt divider
            // takes the new theme colours; with none attached, none is added here.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                initDivider()
            }
            // The range starts at 1 when adapter.hasHeaderLayout() is true, skipping the first position. Payload
            // 19 lets bound rows take a partial rebind.
            this@StatusRepostFragment.adapter.notifyItemRangeChanged(if (this@StatusRepostFragment.adapter.hasHeaderLayout()) 1 else 0,
                    this@StatusRepostFragment.adapter.data.size, 19)
        }
    }

    override fun onStatusUpdated(status: Status) {
        presenter.canRepost(status)
    }

    /**
     * indexOfFirst gives -1 when no item has type 2, so the visibility rule then hides dividers
     * whose originY is -1 or 0.
     */
    private var firstTypeTwoIndex = 0
    private var dividerDecoration: BaseDividerItemDecoration? = null

    /**
     * Every call builds and attaches a new decoration, so callers remove the old one first:
     * showReposts through the stored reference, updateTheme by index 0.
     */
    fun initDivider() {
        val builder = requireContext().dividerBuilder()
                .visibilityProvider(object : VisibilityProvider {
                    override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
                        // Only horizontal lines between rows are ever drawn.
                        if (divider.orientation.isVertical) return false
                        // 类型为 2 的首个条目及其下一条不显示分割线
                        if (divider.orientation.isHorizontal &&
                                (divider.originY == firstTypeTwoIndex
                                        || divider.originY == firstTypeTwoIndex + 1)) return false
                        // The dividers on the outer edges of the list are never drawn.
                        return !divider.isFirstDivider && !divider.isLastDivider
                    }
                })
                .drawableProvider(object : DrawableProvider {
                    override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                        // With 10 rows, linesCount - 1 is 9, so row 9 gets a plain colour and all
                        // other rows get a drawable built from two theme colours and the 58 dp and
                        // 12 dp values.
                        return if (divider.originY == grid.linesCount - 1) {
                            ColorDrawable(mContentRv.getAttrColor(2130903632))
                        } else {
                            mContentRv.getAttrColor(2130903207).drawable(
                                    mContentRv.getAttrColor(2130903720),
                                    58.dp2px(), 12.dp2px())
                        }
                    }

                })
                .size(0.6f.dp2px().toInt())

        dividerDecoration = builder.build()

        dividerDecoration?.addTo(mContentRv)
    }

    override fun updateImmersionBar() {
        // The bar is not changed here; the activity's name is posted on the "UPDATE_IMMERSION_BAR"
        // channel for its receivers to act on.
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR")
                .post("StatusDetailActivity")
    }

    override fun showRefresh(title: String?, subtitle: Int?, errorMsg: Int?) {
        // Passes code 1 and the texts to the listener only if one is set, then marks tab 0 as
        // loading.
        listener?.onResult(1, title, subtitle, errorMsg)
        (requireActivity() as StatusDetailActivity).updateTabLoading(mapOf(0 to true))
    }

    override fun showReposts(entities: CommonEntities<StatusRepostEntity>) {
        if (entities.list.isNotEmpty()) {
            // For item types [1, 1, 2, 2] this gives 2, so the dividers at originY 2 and 3 are
            // hidden.
            firstTypeTwoIndex = entities.list.indexOfFirst { it.itemType == 2 }
            dividerDecoration?.let {
                mContentRv.removeItemDecoration(it)
            }
            initDivider()

            adapter.setList(entities.list)

            if (entities.hasMore) {
                adapter.loadMoreModule.isEnableLoadMore = true
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }

            showContent()
            return
        }

        // An empty result shows the empty state only when no rows are shown yet; otherwise the
        // existing rows stay and only a toast appears.
        if (adapter.data.isEmpty()) {
            adapter.loadMoreModule.isEnableLoadMore = false
            showEmptyState(getString(2131755789))
        } else {
            ToastUtils.show(2131755769)
        }
    }

    override val layoutId = 2131427569
    /**
     * Koin resolves the adapter and the presenter lazily on first access, and the overriding
     * getters return those same instances each time.
     */
    private val adapterLazy by inject<StatusRepostAdapter>()
    override val adapter: StatusRepostAdapter
        get() = adapterLazy
    private val presenterLazy by inject<StatusRepostPresenter>()
    override val presenter: StatusRepostPresenter
        get() = presenterLazy

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("lazyLoadEnabledValue")
    override val isLazyLoadEnabled: Boolean
        get() = false

}
