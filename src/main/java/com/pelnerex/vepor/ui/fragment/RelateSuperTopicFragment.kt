/*
 * Shows a pull-to-refresh, paged list of cards for the container id passed in the fragment
 * arguments, and opens SuperTopicActivity for the card the user taps. The presenter does the
 * fetching: a first load or a pull refresh goes through refreshSearchCards and comes back through
 * showSearchCards, which replaces the list. Paging calls requestSearchCards directly and appends
 * the result. Swipe refresh and load-more switch each other off while one is running. updateTheme
 * recolors the toolbar, the status bar, the divider and the visible rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchCardItem
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.adapter.RelatedCardAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.SearchCardPresenter
import app.mvp.contract.SearchCardView
import app.ui.listener.RelateSuperTopicBackListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.createDividerDrawable
import app.util.dpToPx
import app.util.ViewUtils.getStringRes
import app.util.getThemeColor
import app.util.getAttrColor
import app.common.util.ext.view.parseContainerId
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * containerId holds the argument read in onViewReady and is sent with every request; it stays an
 * empty string when no argument is given.
 */
class RelateSuperTopicFragment : BaseMvpFragment<SearchCardPresenter>(), SearchCardView {
    private val cardAdapter: RelatedCardAdapter by inject()
    private var containerId = ""
    override fun getBindingView(): View {
        return findViewById<VerticalRecyclerView>(R.id.mCommonList)
    }

    override fun onBindListeners() {
        cardAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SearchCardItem
            val context = requireContext()
            val scheme = item.scheme
            val containerId1 = parseContainerId(scheme)
            val intent = Intent(requireContext(), SuperTopicActivity::class.java)
            // Uses the same "CONTAINER_ID" key that onViewReady reads from this fragment's
            // arguments.
            intent.putExtra("CONTAINER_ID", containerId1)
            context.startActivity(intent)
        }
    }

    override val presenter: SearchCardPresenter by inject()

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)

        applyStatusBarPadding(findViewById<LinearLayoutCompat>(R.id.mCommonContainer))

        findViewById<View>(R.id.mCommonToolbar).findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text = getStringRes(2131755770)

        findViewById<IconView>(R.id.mBackIcon).setOnClickListener(RelateSuperTopicBackListener(this))

        val commonList = findViewById<RecyclerView>(R.id.mCommonList)
        commonList.adapter = cardAdapter
        initDivider()
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT)
        swipeRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                // Load-more is switched off while a pull refresh runs; showSearchCards switches it
                // back on only when more pages remain.
                cardAdapter.loadMoreModule.isEnableLoadMore = false
                presenter.refreshSearchCards(false, containerId)
            }
        }

        // Refresh stays disabled until showSearchCards receives a non-empty first page.
        findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
        cardAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // Pull refresh is blocked while a page is loading, so a refresh cannot replace
                    // the list while a page is being appended.
                    findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
                    val entities = presenter.requestSearchCards(true, containerId)
                    cardAdapter.addData(entities.list)
                    // loadMoreComplete lets the next scroll to the bottom ask for another page,
                    // while loadMoreEnd stops paging.
                    if (entities.hasMore) {
                        cardAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        cardAdapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On failure nothing is appended and the adapter shows its failed-load state.
                    cardAdapter.loadMoreModule.loadMoreFail()
                } finally {
                    // Uses the nullable view here instead of the private findViewById, which would
                    // throw if the view were destroyed before the request finished.
                    view?.findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)?.isEnabled = true
                }
            }
        }
    }

    override suspend fun loadData() {
        presenter.refreshSearchCards(true, containerId)
    }

    override fun onPostAction() {
        findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = false
    }

    override fun createCallback(): () -> Unit = {
        lifecycleScope.launch {
            presenter.refreshSearchCards(true, containerId)
        }
    }

    override fun onViewReady() {
        arguments?.let {
            containerId = it.getString("CONTAINER_ID", "")
        }
    }

    override fun showSearchCards(entities: CommonEntities<SearchCardItem>) {
        when {
            // An empty result disables both refresh and paging, so the user cannot pull or scroll
            // to retry.
            entities.list.isEmpty() -> {
                findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
                cardAdapter.loadMoreModule.isEnableLoadMore = false
                showMessage("请求的资源为空")
                // the page-state loading of the first load gives way to the list, as showEmpty below does for a full one
                showEmpty()
            }
            else -> {
                cardAdapter.setList(entities.list)
                findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = true
                if (entities.hasMore) {
                    cardAdapter.loadMoreModule.loadMoreComplete()
                    cardAdapter.loadMoreModule.isEnableLoadMore = true
                } else {
                    // In this branch isEnableLoadMore is not set, so it keeps its previous value.
                    // After a pull refresh that value is false.
                    cardAdapter.loadMoreModule.loadMoreEnd(false)
                }
                showEmpty()
            }
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        findViewById<View>(R.id.mCommonToolbar).setBackgroundColor(findViewById<View>(R.id.mCommonToolbar).getThemeColor(2130904543))
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setTextColor(findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).getThemeColor(2130904454))

        findViewById<IconView>(R.id.mBackIcon).background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(findViewById<IconView>(R.id.mBackIcon).getThemeColor(2130904544), findViewById<IconView>(R.id.mBackIcon).getThemeColor(2130903632))
            .build()

        findViewById<IconView>(R.id.mBackIcon).setTextColor(findViewById<IconView>(R.id.mBackIcon).getThemeColor(2130904449))
        setupStatusBar()
        findViewById<VerticalRecyclerView>(R.id.mCommonList).run {
            setBackgroundColor(getThemeColor(2130903827))
            // Only when exactly one decoration is attached is it removed and rebuilt, so that the
            // divider takes the new theme colors. With any other count the decorations are left
            // alone.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                initDivider()
            }
        }
        // Skips the header row when there is one. For example, with a header and 10 cards the
        // change covers positions 1 through 10. The payload lets the adapter do a partial rebind.
        cardAdapter.notifyItemRangeChanged(if (cardAdapter.hasHeaderLayout()) 1 else 0, cardAdapter.data.size, 19)
    }

    /**
     * Builds a divider whose drawable depends on the row. initDivider adds a new decoration each
     * time it is called, so a caller has to remove the old one first, as updateTheme does.
     */
    fun initDivider() {
        val builder = requireContext().dividerBuilder().apply {
            drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // The divider under the last line gets a plain theme color. For example, with
                    // 5 lines, the divider whose originY is 4 is filled this way, and every other
                    // divider gets the drawable with 12dp insets on both sides.
                    return if (divider.originY == grid.linesCount - 1) {
                        ColorDrawable(findViewById<VerticalRecyclerView>(R.id.mCommonList).getThemeColor(2130903632))
                    } else {
                        createDividerDrawable(
                                findViewById<VerticalRecyclerView>(R.id.mCommonList).getThemeColor(2130903207),
                                findViewById<VerticalRecyclerView>(R.id.mCommonList).getThemeColor(2130903720),
                                12.dpToPx().toInt(), 12.dpToPx().toInt())

                    }
                }
            })
            // The 0.6dp thickness is converted to pixels and then truncated by toInt.
            size(0.6f.dpToPx().toInt(),0)
        }
        builder.build().addTo(findViewById<VerticalRecyclerView>(R.id.mCommonList))
    }

    /**
     * ImmersionBar treats the toolbar as the title bar and matches the status bar to the toolbar's
     * color attribute. Dark status-bar icons are requested, with 0.3 passed as the fallback alpha.
     */
    override fun setupStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(findViewById<View>(R.id.mCommonToolbar))
            statusBarColorInt(findViewById<View>(R.id.mCommonToolbar).getAttrColor(2130904543))
            statusBarDarkFont(true, 0.3f)
            // When navigationBarMode is 0, the navigation bar is also made transparent and hidden.
            // init applies all of these settings at once.
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            init()
        }
    }

    override val layoutId: Int
        get() = 2131427405

    // Looks up a view in this fragment's layout; throws when the layout or the view is missing.
    private fun <T : View> findViewById(id: Int): T = view?.findViewById<T>(id)!!

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INIT_FLAG = 0
    }
}
