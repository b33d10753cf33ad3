/*
 * Shows a paged list of comments with a filter header, a pull-to-refresh layout and a load-more
 * footer, all driven by an injected CommentPresenter. onViewBound attaches the presenter and wires
 * the adapter, header, divider and both listeners. loadData and the retry callback request the
 * first page, which showComments, the CommentView callback, puts into the list and uses to set the
 * load-more state. onLoadMore fetches later pages with requestComments and appends them.
 * filterType is shared with FilterChooseCallback, which changes it and reloads, and
 * getFilterDescription turns it into the header text.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.text.CommentLinkListener
import app.mvp.contract.CommentPresenter
import app.mvp.contract.CommentView
import com.hjq.toast.ToastUtils
import app.ui.listener.AtCommentFilterClickListener
import app.util.dp2px
import app.util.getAttrColor
import app.util.ViewUtils.getResString
import app.util.ViewUtils.showToast
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseInteractCommentMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import com.noober.background.drawable.DrawableCreator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AtCommentFragment : BaseInteractCommentMvpFragment<CommentPresenter>(), CommentView,
    CommentLinkListener {

    companion object {
        /**
         * Filter value 0, which getFilterDescription shows as the choose_all text.
         */
        const val INITIAL_FILTER = 0
    }

    /**
     * Read on every request and written by FilterChooseCallback; 0 and 1 have header text, any
     * other value gives an empty description.
     */
    var filterType = INITIAL_FILTER

    /**
     * Koin resolves this lazily, so the presenter is created on the first getPresenter call.
     */
    private val lazyPresenter: Lazy<CommentPresenter> = inject()

    override fun getLayoutId(): Int {
        return R.layout.common_mvp_fragment
    }

    override fun getAdapterLayoutId(): Int {
        return 0
    }

    override fun getPresenter(): CommentPresenter {
        return lazyPresenter.value
    }

    override fun getBindingView(): View {
        // Uses requireView, so it only works once the fragment's view exists.
        return requireView().findViewById(R.id.mLoadingScope)
    }

    override fun onViewBound() {
        super.onViewBound()
        // Attached before any request is started, so presenter results can reach this view.
        getPresenter().attachView(this)
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).adapter = getCommentAdapter()
        getCommentAdapter().addHeaderView(run {

            // Header bindings.
            val filterListener = AtCommentFilterClickListener(this)

            // The list is passed only for layout params; attachToRoot is false because the adapter
            // adds the header itself.
            layoutInflater.inflate(
                R.layout.component_item_filter_header,
                requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), false
            ).also { view ->
                view.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterDescription()
                val chooseView = view.findViewById<LinearLayoutCompat>(R.id.mFilterChoose)
                chooseView.setOnClickListener(filterListener)
            }
        })

        // Added once here; updateTheme removes and re-adds it to pick up new colours.
        initDivider()

        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).setSize(SwipeRefreshLayout.DEFAULT)
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                lifecycleScope.launch {
                    // Load-more is switched off during a refresh so reaching the end cannot start
                    // a page request at the same time.
                    getCommentAdapter().loadMoreModule.isEnableLoadMore = false
                    // The link colour is read from the theme on every call, and this path passes
                    // false as the first argument where loadData and retry pass true.
                    getPresenter().loadComments(
                        false, filterType, requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_textLinkColor), this@AtCommentFragment, null
                    )
                }
            }
        })

        // Refresh starts disabled; showComments turns it on once a non-empty first page is shown.
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = false

        getCommentAdapter().loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            /**
             * Called when the RecyclerView has scrolled to the end.
             */
            override fun onLoadMore() {
                lifecycleScope.launch {
                    try {
                        // Pull-to-refresh is blocked while a page loads and is turned back on in
                        // finally, even when the request fails.
                        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = false
                        getCommentAdapter().loadMoreModule.isEnableLoadMore = true
                        val result = getPresenter().requestComments(
                            true, filterType, requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_textLinkColor), this@AtCommentFragment, null
                        )
                        // Appends rather than replaces, so earlier pages stay in the list.
                        getCommentAdapter().addData(result.list)
                        // hasMore chooses the footer state: loadMoreComplete keeps paging open,
                        // loadMoreEnd marks the last page.
                        if (result.hasMore) {
                            getCommentAdapter().loadMoreModule.loadMoreComplete()
                        } else {
                            getCommentAdapter().loadMoreModule.loadMoreEnd()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from the request puts the footer into its failed state
                        // instead of crashing the coroutine.
                        getCommentAdapter().loadMoreModule.loadMoreFail()
                    } finally {
                        // Uses view? rather than requireView because the view may be destroyed by
                        // the time the request finishes.
                        view?.findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh)?.isEnabled = true
                    }
                }
            }
        })
    }

    override suspend fun loadData() {
        // Called by the base class for the initial page, with the current filterType.
        getPresenter().loadComments(true, filterType, requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_textLinkColor), this, null)
    }


    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")?.let {}
    }

    override fun onLoadRetry(): () -> Unit {
        // Returns a lambda for the base class to run later; each call launches a fresh request in
        // the lifecycle scope.
        return {
            lifecycleScope.launch {
                getPresenter().loadComments(
                    true, filterType, requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_textLinkColor), this@AtCommentFragment, null
                )
            }
        }
    }

    override fun showComments(comments: CommonEntities<StatusComment>) {
        // On an empty page the adapter is not replaced, so rows already shown stay, while refresh
        // and paging are switched off.
        if (comments.list.isEmpty()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = false
            getCommentAdapter().loadMoreModule.isEnableLoadMore = false
            showToast("请求的资源为空")
        } else {
            // setList replaces all rows, so a reload after a filter change drops the old results.
            getCommentAdapter().setList(comments.list)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled = true
            if (comments.hasMore) {
                getCommentAdapter().loadMoreModule.loadMoreComplete()
                // Paging is switched on only when more pages exist; otherwise it stays as it was,
                // for example false after a pull-to-refresh.
                getCommentAdapter().loadMoreModule.isEnableLoadMore = true
            } else {
                getCommentAdapter().loadMoreModule.loadMoreEnd()
            }
            showEmpty()

            lifecycleScope.launch {
                getPresenter().refreshComments()
            }
        }
    }

    override fun onPostAction() {
        // Stops the refresh spinner once the presenter reports an action finished.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonTabRefresh)?.isRefreshing = false
    }


    override fun updateTheme() {
        super.updateTheme()
        (getCommentAdapter().headerLayout?.findViewById<LinearLayoutCompat>(R.id.mFilterHeaderLayout))
            ?.run {
                setBackgroundColor(getAttrColor(R.attr.config_mainCardBackground))
            }
        (getCommentAdapter().headerLayout?.findViewById<LinearLayoutCompat>(R.id.mFilterChoose))
            ?.run {
                // Builds a ripple background whose resting colour and ripple colour both come from
                // the current theme.
                background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(getAttrColor(R.attr.config_rippleColor)))
                    .setRipple(true, getAttrColor(R.attr.config_rippleColorDark))
                    .build()
            }
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
            .setBackgroundColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_rippleColor))

        // Only when exactly one decoration exists, the one from initDivider, is it replaced, so
        // the divider drawables get the new theme colours.
        if (requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).itemDecorationCount == 1) {
          requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).removeItemDecorationAt(0)
          initDivider()
        }

        // Starts at 1 when a header exists so only comment rows rebind; with a header and 10
        // comments this covers positions 1 to 10, and the payload 19 is handed to the adapter.
        getCommentAdapter().notifyItemRangeChanged(if (getCommentAdapter().hasHeaderLayout()) 1 else 0, getCommentAdapter().data.size, 19)
    }

  override fun onCommentChildClick(position: Int, item: StatusComment) {
    // A status whose user id is 0 cannot be replied to, so a toast names the status content, or
    // the fallback string when it is null.
    if (item.simpleStatus?.simpleUser?.id == 0L) {
      ToastUtils.show(
          resources.getString(
              R.string.comment_to_where,
              item.simpleStatus?.contentSpan ?: getResString(R.string.content)
          )
      )
    } else {
      replyComment(item)
    }
  }

  /**
   * Opens the status detail with EXPAND_STATUS false; the primary and secondary clicks do the same
   * with true.
   */
  override fun onCommentRowClick(position: Int, item: StatusComment) {
    val context = requireContext()
    val intent = Intent(context, StatusDetailActivity::class.java)
    intent.putExtra("STATUS_ID", item.statusId)
    intent.putExtra("EXPAND_STATUS", false)
    context.startActivity(intent)
  }

  override fun onCommentSecondaryClick(position: Int, item: StatusComment) {
    val context = requireContext()
    val intent = Intent(context, StatusDetailActivity::class.java)
    intent.putExtra("STATUS_ID", item.statusId)
    intent.putExtra("EXPAND_STATUS", true)
    context.startActivity(intent)
  }

  override fun onCommentPrimaryClick(position: Int, item: StatusComment) {
    val context = requireContext()
    val intent = Intent(context, StatusDetailActivity::class.java)
    intent.putExtra("STATUS_ID", item.statusId)
    intent.putExtra("EXPAND_STATUS", true)
    context.startActivity(intent)
  }

    /**
     * Maps filterType to header text.
     */
    fun getFilterDescription(): String {
        return when (filterType) {
            0 -> getResString(R.string.choose_all)
            1-> getResString(R.string.only_author)
            else -> ""
        }
    }

    private fun initDivider() {
        requireContext().dividerBuilder()
            .visibilityProvider(object : VisibilityProvider {
                override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
                    // Hides the top, start and end dividers and the horizontal divider whose
                    // originY is 1.
                    return !(divider.orientation.isHorizontal && divider.originY == 1) &&
                        !divider.isTopDivider &&
                        !divider.isStartDivider &&
                        !divider.isEndDivider
                }
            })
            .drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // The divider on the last line uses the card background colour and the rest
                    // use the ripple colour; with 5 lines, only the one at originY 4 gets the card
                    // colour.
                    return if (divider.originY == grid.linesCount - 1) {
                        ColorDrawable(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_mainCardBackground))
                    } else {
                        ColorDrawable(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv).getAttrColor(R.attr.config_rippleColor))
                    }
                }
            })
            .size(8.dp2px(), 0)
            .build()
            .addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv))
    }

    fun onLinkDismiss() {
    }

    fun shouldInterceptLink(): Boolean {
        return false
    }
}
