/*
 * Shows topic cards in a pull-to-refresh list whose header lets the user switch between two
 * filters: related topics or recently replied. The injected presenter loads the first or refreshed
 * page and hands it back through showTopicCards, while load-more asks it for the next page and
 * appends the result itself. filterType is state shared by the header text, every load and the
 * popup callback, and that callback is the one place that changes it and reloads. Tapping a card
 * opens SearchResultActivity with the card title as the keyword. Theme changes recolor the
 * background, rebuild the divider and rebind the card rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.TopicCard
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.adapter.TopicCardAdapter

import app.mvp.contract.TopicCardView
import app.mvp.contract.TopicPresenter
import app.ui.listener.RelatedTopicFilterClickListener
import app.util.ViewUtils.createDividerDrawable
import app.util.ViewUtils.dpToPx
import app.util.ViewUtils.dpToPxF
import app.util.getAttrColor
import app.util.ViewUtils.getStringRes
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.android.synthetic.main.fragment_common_recycler.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.Divider
import android.graphics.drawable.Drawable

class RelatedTopicFragment: BaseMvpFragment<TopicPresenter>(), TopicCardView {
    companion object {
        /**
         * These values double as popup indices, because FilterChoosePopupCallback stores the
         * selected index straight into filterType.
         */
        private const val FILTER_RELATED_TOPIC = 0
        private const val FILTER_RECENTLY_REPLY = 1
    }

    var filterType: Int = FILTER_RELATED_TOPIC

    private val topicPresenter: TopicPresenter by inject()
    private val adapter: TopicCardAdapter by inject()

    fun onClick() {
    }

    /**
     * An empty page turns off both refresh and load-more and shows a hint. A non-empty page
     * replaces the whole list, turns refresh back on, and sets load-more from hasMore: it stays
     * open when more exist and is marked ended otherwise.
     */
    override fun showTopicCards(entities: CommonEntities<TopicCard>) {
        if (entities.list.isEmpty()) {
            mCommonTabRefresh.isEnabled = false
            getTopicAdapter().loadMoreModule.isEnableLoadMore = false
            showHint(getStringRes(R.string.load_data_empty), null, null)
        } else {
            with(getTopicAdapter()) {
                this.setList(entities.list)
            }
            mCommonTabRefresh.isEnabled = true
            if (entities.hasMore) {
                with(getTopicAdapter()) {
                    loadMoreModule.loadMoreComplete()
                    loadMoreModule.isEnableLoadMore = true
                }
            } else {
                getTopicAdapter().loadMoreModule.loadMoreEnd()
            }
            showEmpty()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_common_recycler

    override fun initListener() {
        // Besides the title as the keyword, the intent carries a fixed source value of 2 for
        // SearchResultActivity.
        getTopicAdapter().setOnItemClickListener { adapter, _, position ->
            val card = adapter.data[position] as TopicCard
            val keyword = card.title
            val intent = Intent(requireActivity(), SearchResultActivity::class.java)
            intent.putExtra("SEARCH_KEYWORD", keyword)
            intent.putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 2)
            startActivity(intent)
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        // The view is attached before the listeners below, since those listeners call presenter
        // loads.
        getPresenter().attachView(this)
        mCommonItemRv.run {
            layoutManager = LinearLayoutManager(requireActivity())
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = getTopicAdapter()
            // A new header is inflated every time the view is bound. onDestroyView removes all
            // headers so a recreated view does not stack a second one.
            getTopicAdapter().addHeaderView(
                getLayoutInflater().inflate(
                    R.layout.header_forum_filter, mCommonItemRv, false
                ).apply {
                    findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterDescription()
                    findViewById<LinearLayoutCompat>(R.id.mForumFilterLinearLayout).setOnClickListener(
                        RelatedTopicFilterClickListener(this@RelatedTopicFragment)
                    )
                }
            )
            // The guard stops a rebind from adding a second divider on top of the one already
            // attached.
            if (itemDecorationCount == 0) addItemDivider()
        }
        mCommonTabRefresh.setOnRefreshListener {
            // Load-more is switched off during a refresh so the two cannot run together. This call
            // passes false, while the first load and retry pass true.
            getTopicAdapter().loadMoreModule.isEnableLoadMore = false
            lifecycleScope.launch {
                getPresenter().loadTopics(false, filterType)
            }
        }
        // Pull-to-refresh is disabled while a page loads and the new cards are appended. On an
        // exception, loadMoreFail lets the user retry. The finally block still runs after
        // return@launch, so refresh is re-enabled on every path.
        getTopicAdapter().loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    mCommonTabRefresh.isEnabled = false
                    getTopicAdapter().loadMoreModule.isEnableLoadMore = true
                    val entities = getPresenter().requestTopics(filterType)
                    getTopicAdapter().addData(entities.list)
                    mCommonTabRefresh.isEnabled = true
                    if (entities.hasMore) getTopicAdapter().loadMoreModule.loadMoreComplete()
                    else getTopicAdapter().loadMoreModule.loadMoreEnd()
                } catch (e: Exception) {
                    e.printStackTrace()
                    getTopicAdapter().loadMoreModule.loadMoreFail()
                    return@launch
                } finally {
                    mCommonTabRefresh?.isEnabled = true
                }
            }
        }
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override suspend fun loadData() {
        getPresenter().loadTopics(true, filterType)
    }

    /**
     * Stops the refresh spinner once the presenter reports that an action has finished.
     */
    override fun onPostAction() { mCommonTabRefresh.isRefreshing = false }

    override fun updateTheme() {
        super.updateTheme()
        mCommonItemRv.run {
            setBackgroundColor(getAttrColor(R.attr.colorSecondSectionBackground))
            // Divider colors are read when the divider is built, so the existing divider is
            // swapped for a new one to pick up the new theme.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                addItemDivider()
            }
        }
        // The start offset skips the header. For example, a header plus 10 cards rebinds positions
        // 1 through 10 with payload 19.
        getTopicAdapter().notifyItemRangeChanged(
            if (getTopicAdapter().hasHeaderLayout()) 1 else 0,
            getTopicAdapter().data.size,
            19
        )
    }

    override fun onDestroyView() {
        // Headers are cleared here because onViewBound adds a fresh one each time.
        getTopicAdapter().removeAllHeaderView()
        super.onDestroyView()
    }

    override fun isLazyLoadEnabled(): Boolean = false

    override fun getPresenter(): TopicPresenter = topicPresenter

    override fun getBindingView(): View = mLoadingScope

    override fun onLoadRetry(): () -> Unit = {
        lifecycleScope.launch {
            getPresenter().loadTopics(true, filterType)
        }
    }

    fun getTopicAdapter(): TopicCardAdapter = adapter

    /**
     * Any filterType other than the two constants gives an empty description.
     */
    fun getFilterDescription(): String = when (filterType) {
        FILTER_RELATED_TOPIC -> getStringRes(R.string.forum_filter_related_topic)
        FILTER_RECENTLY_REPLY -> getStringRes(R.string.forum_filter_recently_reply)
        else -> ""
    }

    fun addItemDivider() {
        // A divider is hidden when it is the first, last or a side divider, or when it is
        // horizontal with originY 1. Dividers on the final line are a plain primary-background
        // color, and all others come from createDividerDrawable. The 0.6dp size is truncated to
        // whole pixels by toInt.
        requireContext().dividerBuilder()
            .visibilityProvider(object : VisibilityProvider { override fun isDividerVisible(grid: Grid, divider: Divider) =
                (!divider.orientation.isHorizontal || divider.originY != 1) &&
                        !divider.isFirstDivider &&
                        !divider.isLastDivider &&
                        !divider.isSideDivider
            })
            .drawableProvider(object : DrawableProvider { override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable =
                if (divider.originY == grid.linesCount - 1) {
                    // the last divider is filled with a plain color
                    ColorDrawable(mCommonItemRv.getAttrColor(R.attr.colorPrimaryBackground))
                } else {
                    createDividerDrawable(
                        mCommonItemRv.getAttrColor(R.attr.backgroundItem),
                        mCommonItemRv.getAttrColor(R.attr.colorItemBackgroundSplitLine),
                        dpToPx(12), dpToPx(12)
                    )
                }
            })
            .size(dpToPxF(0.6F).toInt())
            .build()
            .addTo(mCommonItemRv)
    }

    /**
     * Picking the filter already in use does nothing. Otherwise the index becomes filterType, the
     * header text is updated, and a first-page load runs with the new filter. The popup's item
     * order must therefore match the constants 0 and 1.
     */
    class FilterChoosePopupCallback(
        private val fragment: RelatedTopicFragment,
        private val headerView: View
    ) : OnSelectListener {
        override fun onSelect(index: Int, label: String) {
            if (fragment.filterType != index) {
                fragment.filterType = index
                headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text =
                    fragment.getFilterDescription()

                fragment.lifecycleScope.launch {
                    fragment.getPresenter().loadTopics(true, fragment.filterType)
                }
            }
        }
    }
}
