/*
 * Runs a search screen with two modes inside mContentContainer. One mode is a suggestion list on a
 * RecyclerView; the other is a result pager with a TabLayout and ViewPager. Typing is debounced on
 * a single-thread scheduler and then switches back to the list on the UI thread. A search action
 * or a level-1 suggestion inflates the pager layout, sets searching and asks the presenter to
 * fetch; showChannels later fills the pager and clears searching. The presenter reports back
 * through showSearchSuggestions and showChannels, and applyViewTheme recolours whichever mode is
 * showing.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.ViewUtils
import app.mvp.contract.SearchModel
import app.mvp.contract.SearchResultView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity
import com.pelnerex.vepor.net.response.cardlist.Channel
import com.pelnerex.vepor.ui.adapter.SearchInsideSuperTopicPagerAdapter
import com.pelnerex.vepor.ui.adapter.SearchSuggestAdapter
import com.noober.background.drawable.DrawableCreator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.TimerTask
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

/**
 * Only one content layout is attached at a time. recyclerView is non-null only while the
 * suggestion layout is shown, and tabLayout and viewPager are non-null only while the result
 * layout is shown; applyViewTheme relies on this to decide what to recolour.
 */
class SearchInsideSuperTopicActivity : BaseMvpActivity<SearchModel>(), SearchResultView {
    private lateinit var mContentView: View
    /**
     * Set while a result layout waits for showChannels. While it is true, afterTextChanged
     * schedules nothing, so programmatic setText calls cannot swap the suggestion list back in.
     */
    private var searching = false
    /**
     * This one adapter instance is reattached to each newly inflated suggestion RecyclerView, so
     * its header, footer and data outlive the layout swaps.
     */
    private val suggestAdapter: SearchSuggestAdapter by inject()
    /**
     * Changed only by the close button, a level-1 suggestion click and the debounced text task, so
     * it can lag the edit box by up to 250 ms.
     */
    private var keyword = ""
    private var recyclerView: RecyclerView? = null
    private var extraParams = ""
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var textWatcherAdded = false
    /**
     * A single worker thread runs the debounce tasks; it is shut down in onDestroy.
     */
    private val changeScheduler = Executors.newScheduledThreadPool(1)

    override val presenter: SearchModel by inject()

    override fun getLayoutId(): Int = R.layout.activity_search

    override suspend fun loadData() {
        presenter.saveSearchHistory(keyword)
    }

    /**
     * The retry lambda repeats the loadData call inside lifecycleScope, using whatever keyword
     * holds when retry is pressed.
     */
    override fun getRetryAction(): () -> Unit {
        return {
            lifecycleScope.launch { presenter.saveSearchHistory(keyword) }
        }
    }

    override fun initParams() {
        val param = intent.getStringExtra("SEARCH_EXT_PARAMS")
        // The launching Intent must carry SEARCH_EXT_PARAMS; if it is absent, the !! throws a
        // NullPointerException. The value is passed unchanged to every fetchSearchSuggestions
        // call.
        extraParams = param!!
    }

    override fun getStateView(): View? {
        return this.findViewById(R.id.mLoadingScope)
    }

    /**
     * Can run while either content layout is showing, so the suggestion-list and tab-bar blocks
     * are each guarded by their own null check.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        val mSearchToolbar: Toolbar = this.findViewById(R.id.mSearchToolbar)
        mSearchToolbar.setBackgroundColor(
            ViewUtils.themeColor(
                mSearchToolbar,
                R.attr.colorSearchContainerBackground
            )
        )

        val mSearchBoxContainer: ConstraintLayout = this.findViewById(R.id.mSearchBoxContainer)
        // A 100 dp corner radius rounds the search box fully, making it pill-shaped at typical
        // heights.
        mSearchBoxContainer.background =
            DrawableCreator.Builder().setCornersRadius(ViewUtils.dp(100f))
                .setSolidColor(ViewUtils.themeColor(mSearchBoxContainer, R.attr.colorSearchBox))
                .build()
        val mIconSearch: IconView = this.findViewById(R.id.mIconSearch)
        mIconSearch.setTextColor(
            ViewUtils.themeColor(
                mIconSearch,
                R.attr.colorSearchContainerItem
            )
        )
        val mSearchEt: AppCompatEditText = this.findViewById(R.id.mSearchEt)
        mSearchEt.setTextColor(
            ViewUtils.themeColor(
                mSearchEt,
                R.attr.colorSearchContainerItem
            )
        )
        mSearchEt.setHintTextColor(
            ViewUtils.themeColor(
                mSearchEt,
                R.attr.colorSearchContainerItem
            )
        )
        val mCloseBtn: IconView = this.findViewById(R.id.mCloseBtn)
        mCloseBtn.setTextColor(
            ViewUtils.themeColor(
                mCloseBtn,
                R.attr.block_background
            )
        )
        mCloseBtn.background =
            DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
                .setSolidColor(
                    ViewUtils.themeColor(
                        mCloseBtn,
                        R.attr.night_color_alpha_60_block_background
                    )
                ).build()
        val mCancelBtn: AppCompatTextView = this.findViewById(R.id.mCancelBtn)
        mCancelBtn.setTextColor(ViewUtils.themeColor(mCancelBtn, R.attr.colorSearchContainerItem))
        // Calling initStatusBar again applies the new theme's status bar colour.
        initStatusBar()

        val mContentContainer: FrameLayout = this.findViewById(R.id.mContentContainer)
        mContentContainer.setBackgroundColor(ViewUtils.themeColor(mCancelBtn, R.attr.colorBackground))
        //可能是在 loading 状态下, 或者正在显示 suggestion
        if(this.recyclerView != null) {
            // This lookup depends on mContentView being the suggestion layout, which the
            // recyclerView null check guarantees.
            val suggestContainer: FrameLayout = mContentView.findViewById(R.id.suggestContainer)
            suggestContainer.setBackgroundColor(ViewUtils.themeColor(mCancelBtn, R.attr.colorBackground))
            this.recyclerView?.setBackgroundColor(ViewUtils.themeColor(mCancelBtn, R.attr.colorBackground)) //自身的制定颜色

            // Despite its name, this is the adapter's footer, which showSearchSuggestions adds as
            // the clear-history row.
            val headerView = suggestAdapter.footerLayout
            if(headerView != null) {
                //在改变 theme 之前, header_view 可能还没有 add
                val headerViewText: AppCompatTextView? = headerView.findViewById(R.id.mTitleTv)
                if(headerViewText != null) {
                    headerViewText?.setBackgroundColor(ViewUtils.themeColor(headerViewText, R.attr.block_background))
                    headerViewText?.setTextColor(ViewUtils.themeColor(headerViewText, R.attr.colorSearchContainerItem))
                }
            }

            //因为可能在 loading 状态下切换了夜间模式, 所以必须判断是否有 divider
            if (this.recyclerView!!.itemDecorationCount == 1) {
                // 如果有 divider,就先移去掉.
                this.recyclerView?.removeItemDecorationAt(0)
                // Removing the old decoration and building a new one means the divider picks up
                // the new theme colours.
                initDivider()
            }

            // The header view takes adapter position 0 when present. With a header and 5 items,
            // positions 1 to 5 are refreshed.
            var start = 0
            if(suggestAdapter.hasHeaderLayout()) {
                start = 1
            }
            // The payload argument lets the adapter rebind these rows partially instead of doing a
            // full bind.
            suggestAdapter.notifyItemRangeChanged(start, suggestAdapter.data.size, 19)
        }
        // The tab bar exists only while results are showing.
        if (tabLayout != null) {
            tabLayout?.setBackgroundColor(ViewUtils.themeColor(mCancelBtn, R.attr.colorSearchContainerBackground)) //自身的制定颜色
            tabLayout?.setTabTextColors(ViewUtils.themeColor(mCancelBtn, R.attr.colorSearchContainerItem),ViewUtils.themeColor(mCancelBtn, R.attr.colorPrimary))
        }
    }

    /**
     * Draws theme-coloured dividers between suggestion rows. applyViewTheme removes any existing
     * decoration before calling this again, so decorations do not stack.
     */
    private fun initDivider() {
        if (this.recyclerView != null) {
            val builder = dividerBuilder()
            builder.visibilityProvider(object : VisibilityProvider {
                // Vertical dividers never draw. Horizontal ones draw only between rows, excluding
                // the line at originY 1 right after the first row (the header view), and also
                // excluding the first, last and side dividers.
                override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
                    return !divider.orientation.isVertical && (!divider.orientation.isHorizontal || divider.originY != 1)
                            && !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider
                }
            })
            builder.drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // Both colours are resolved from mContentContainer's theme attributes, so the
                    // drawable follows the current day or night theme.
                    return ViewUtils.createDividerDrawable(
                        ViewUtils.themeColor(
                            this@SearchInsideSuperTopicActivity.findViewById(R.id.mContentContainer),
                            R.attr.block_background
                        ),
                        ViewUtils.themeColor(
                            this@SearchInsideSuperTopicActivity.findViewById(R.id.mContentContainer),
                            R.attr.colorAlert
                        ),
                        ViewUtils.dp2px(12),
                        ViewUtils.dp2px(12)
                    )
                }
            })
            // toInt truncates, so a converted value of 1.8 gives a 1-pixel divider.
            builder.size(ViewUtils.dp(0.6f).toInt())
            builder
                .build().addTo(this.recyclerView!!)
        }
    }

    /**
     * Configures ImmersionBar: offsets the toolbar below the status bar, tints the status bar and
     * darkens its icons on light colours (0.3 threshold). keyboardEnable makes the layout adjust
     * when the keyboard opens.
     */
    private fun initStatusBar() {
        val barConfigurator = ImmersionBar.with(this)
        val mSearchToolbar: Toolbar = this.findViewById(R.id.mSearchToolbar)
        barConfigurator.titleBar(mSearchToolbar)
        barConfigurator.statusBarColorInt(ViewUtils.getAttrColor(mSearchToolbar, R.attr.colorSearchContainerBackground))
        barConfigurator.autoDarkModeEnable(true, 0.3f)
        barConfigurator.keyboardEnable(true)
        // When the app setting's navigation bar mode is 0, the navigation bar is also made
        // transparent and hidden.
        if (GlobalApp.getAppSetting().getNavigationBarMode() == 0) {
            barConfigurator.transparentNavigationBar()
            barConfigurator.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        barConfigurator.init()
    }

    /**
     * Needs recyclerView to be set already; if the item animator is not a DefaultItemAnimator, the
     * cast throws. Turning off change animations keeps the payload refresh in applyViewTheme from
     * cross-fading every row.
     */
    private fun initRecyclerView() {
        this.recyclerView?.layoutManager = LinearLayoutManager(this)
        (this.recyclerView?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Because the adapter outlives each inflated list, this check stops a second 20-pixel
        // spacer header from being added each time the suggestion layout returns.
        if (!suggestAdapter.hasHeaderLayout()) {
            val headerView = View(this)
            headerView.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    20
                )
            // The tag lets the spacer header be found by "header_view" elsewhere.
            headerView.tag = "header_view"
            headerView.setBackgroundColor(ViewUtils.themeColor(headerView, R.attr.colorRecyclerViewBackground))
            suggestAdapter.addHeaderView(headerView)
        }
        this.recyclerView?.adapter = suggestAdapter
        // Attaches the adapter first, then the divider decoration.
        initDivider()
    }

    override fun initData() {
        // Registers the view id whose taps go to the item child click listener below.
        suggestAdapter.addChildClickViewIds(2131231643)
        val mCloseContainer: FrameLayout = this.findViewById(R.id.mCloseContainer)
        mCloseContainer.setOnClickListener {
            keyword = ""
            val mSearchEt: AppCompatEditText = this.findViewById(R.id.mSearchEt)
            // Setting the text fires the text watcher, which, when not searching, debounces a
            // refresh using the now empty text.
            mSearchEt.setText(keyword)
        }

        val mSearchEt: AppCompatEditText = this.findViewById(R.id.mSearchEt)
        mSearchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // IME_ACTION_GO is the only editor action handled; returning false for the
                    // rest leaves them to the default handling.
                    ViewUtils.hideKeyboard(this@SearchInsideSuperTopicActivity)
                    //搜索时要恢复null，删除之前的内容.
                    ViewUtils.resetSearch(this@SearchInsideSuperTopicActivity)
                    // Set before the layout swap, so later text changes do not schedule a return
                    // to the suggestion list until showChannels clears it.
                    searching = true
                    val mContentContainer: FrameLayout = this@SearchInsideSuperTopicActivity.findViewById(R.id.mContentContainer)
                    mContentContainer.removeAllViews()
                    // Clearing recyclerView tells applyViewTheme that the suggestion list is gone.
                    recyclerView = null
                    mContentView =
                    LayoutInflater.from(this@SearchInsideSuperTopicActivity).inflate(R.layout.activity_search_inside_super_topic_index,null, false)
                    tabLayout = mContentView.findViewById(R.id.tabLayout)
                    viewPager = mContentView.findViewById(R.id.viewPager)
                    mContentContainer.addView(mContentView)
                    lifecycleScope.launch {
                        // The query is read from the edit box, not from keyword, which may still
                        // hold an older debounced value.
                        presenter.fetchSearchSuggestions(true, mSearchEt.text.toString(),extraParams)
                    }
                    return true
                }

                return false
            }
        })

        suggestAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only SearchSuggestEntity items are expected; any other type makes the cast
                // throw.
                val item = adapter.data[position] as SearchSuggestEntity
                val itemCard = item.suggestCard
                val itemLevel = item.level
                // Clicks on rows of any other level are ignored.
                if(itemLevel == 1) { // 跳转
                    // 收起软键盘
                    val activity = this@SearchInsideSuperTopicActivity
                    val currentFocus = activity.currentFocus ?: activity.window.decorView
                    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    ViewUtils.resetSearch(this@SearchInsideSuperTopicActivity)

                    searching = true //重要, 否则同时存在两份导致撞车
                    keyword = itemCard.desc
                    val mSearchEt: AppCompatEditText = this@SearchInsideSuperTopicActivity.findViewById(R.id.mSearchEt)
                    // This setText fires afterTextChanged, but because searching is already true,
                    // no debounce task is scheduled and the result layout stays in place.
                    mSearchEt.setText(keyword)
                    // Places the cursor after the last character; for the keyword "abc" the
                    // selection is 3.
                    mSearchEt.setSelection(keyword.count())
                    // 删除 X 出现
                    val mCloseBtn: IconView = this@SearchInsideSuperTopicActivity.findViewById(R.id.mCloseBtn)
                    mCloseBtn.visibility = if (keyword.isEmpty()) View.INVISIBLE else View.VISIBLE
                    // 移除之前存在的 contentContainer 界面
                    val mContentContainer: FrameLayout = this@SearchInsideSuperTopicActivity.findViewById(R.id.mContentContainer)
                    mContentContainer.removeAllViews()
                    this@SearchInsideSuperTopicActivity.recyclerView = null
                    mContentView =
                        LayoutInflater.from(this@SearchInsideSuperTopicActivity).inflate(R.layout.activity_search_inside_super_topic_index,null, false)
                    tabLayout = mContentView.findViewById(R.id.tabLayout)
                    viewPager = mContentView.findViewById(R.id.viewPager)
                    mContentContainer.addView(mContentView)
                    lifecycleScope.launch {
                        // Uses the card's desc, which matches keyword at this point.
                        presenter.fetchSearchSuggestions(true, itemCard.desc,extraParams)
                    }
                }
            }
        })

        suggestAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as SearchSuggestEntity
                val itemCard  = item.suggestCard
                // The row is removed from the list only when the presenter reports the card's desc
                // as a valid keyword; otherwise the tap has no effect.
                if(presenter.isSearchKeywordValid(itemCard.desc)){
                    adapter.removeAt(position)
                }
            }
        })

        val mCancelBtn: AppCompatTextView = this.findViewById(R.id.mCancelBtn)
        mCancelBtn.setOnClickListener {
            // Cancel behaves exactly like the system back action.
            this.onBackPressed()
        }
    }

    override fun showSearchSuggestions(entities: List<SearchSuggestEntity>) {
        // The clear-history footer shows only for an empty keyword with more than two entries.
        // Three history items get the footer; two do not. Any old footer is removed first, so at
        // most one is ever present.
        if (keyword.isEmpty() && entities.count() > 2 ) {
            if(suggestAdapter.hasFooterLayout()) {
                suggestAdapter.removeAllFooterView()
            }
            val footerView = layoutInflater.inflate(R.layout.footer_search_history,findViewById<RecyclerView>(R.id.mSearchSuggestRv),false)
            // Clearing history also empties the adapter locally and drops the footer, so the list
            // is empty without waiting for a new suggestion result.
            footerView.setOnClickListener {
                presenter.clearSearchHistory()
                if(suggestAdapter.hasFooterLayout()) {
                    suggestAdapter.removeAllFooterView()
                }
                suggestAdapter.data.clear()
                suggestAdapter.notifyDataSetChanged()
            }
            suggestAdapter.addFooterView(footerView)
        }
        else if(suggestAdapter.hasFooterLayout()) {
            suggestAdapter.removeAllFooterView()
        }
        // setList replaces the data after the footer is updated, so the footer state and the rows
        // change together.
        suggestAdapter.setList(entities)
        showEmpty()
    }

     override fun onDestroy() {
        ViewUtils.releaseApplication(application)
        // Cancels any pending debounce task so it cannot touch views after the activity is
        // destroyed.
        changeScheduler.shutdownNow()
        super.onDestroy()
     }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, so this flag makes sure only one watcher is
        // ever attached.
        if (textWatcherAdded) return
        textWatcherAdded = true
        val mSearchEt: AppCompatEditText = this@SearchInsideSuperTopicActivity.findViewById(R.id.mSearchEt)
        mSearchEt.addTextChangedListener(object : TextWatcher {
            // Holds the latest pending debounce task; it is uninitialized until the first edit,
            // which the isInitialized check handles.
            private lateinit var changeSchedule: ScheduledFuture<*>

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // While searching, edits are ignored entirely, and no pending task is cancelled
                // either.
                if(!searching) {
                    if (this::changeSchedule.isInitialized) {
                        // Cancelling the previous task restarts the 250 ms window on each edit.
                        changeSchedule.cancel(true)
                    }
                    // Debounce: typing a, ab, abc 100 ms apart runs only the abc task, 250 ms
                    // after the last key. The TimerTask is used here only as a Runnable.
                    changeSchedule = changeScheduler.schedule(object:TimerTask(){
                        override fun run() {
                            if (s != null) {
                                // The task runs on the scheduler thread, so all view work is
                                // posted to the UI thread.
                                runOnUiThread {
                                    // 输入文字之后删除 X 显示
                                    val mCloseBtn: IconView = this@SearchInsideSuperTopicActivity.findViewById(R.id.mCloseBtn)
                                    mCloseBtn.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
                                    //设置好关键词
                                    keyword = s.toString()
                                    //前一次是否 loading
                                    if (tabLayout != null) {
                                        // A result layout was showing, so it is replaced by a
                                        // fresh suggestion layout. Clearing tabLayout and
                                        // viewPager and setting recyclerView keeps the one-layout
                                        // invariant.
                                        val mContentContainer: FrameLayout = this@SearchInsideSuperTopicActivity.findViewById(R.id.mContentContainer)
                                        mContentContainer.removeAllViews()
                                        this@SearchInsideSuperTopicActivity.tabLayout = null
                                        this@SearchInsideSuperTopicActivity.viewPager = null
                                        mContentView =
                                            LayoutInflater.from(this@SearchInsideSuperTopicActivity).inflate(R.layout.activity_search_inside_super_topic_search_suggest,null, false)
                                        this@SearchInsideSuperTopicActivity.recyclerView = mContentView.findViewById(R.id.suggestRv)
                                        initRecyclerView()
                                        mContentContainer.addView(mContentView)
                                    }
                                    lifecycleScope.launch {
                                        // Reads s when the task runs, so it reflects the edit box
                                        // content at that moment.
                                        presenter.saveSearchHistory(s.toString())
                                    }
                                }
                            }
                        }

                    },250,TimeUnit.MILLISECONDS)
                }

            }

        })
    }

    /**
     * Attaches the presenter before any fetch can report back, then builds the initial suggestion
     * layout.
     */
    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        initStatusBar()
        val mSearchEt: AppCompatEditText = this.findViewById(R.id.mSearchEt)
        // The text watcher is attached only in onResume, so this setText schedules nothing.
        mSearchEt.setText(keyword)
        val mCloseBtn: IconView = this.findViewById(R.id.mCloseBtn)
        mCloseBtn.visibility = if (keyword.isEmpty()) View.INVISIBLE else View.VISIBLE
        //光标挪到文字结尾
        mSearchEt.setSelection(keyword.count())
        // 延迟获取焦点并弹出软键盘
        mSearchEt.postDelayed({
            // Runs 300 ms after initViews through postDelayed, so the keyboard request comes after
            // the edit box is attached and shown.
            mSearchEt.requestFocus()
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.showSoftInput(mSearchEt, 0)
        }, 300)
        val mSearchRootContainer: LinearLayoutCompat = this.findViewById(R.id.mSearchRootContainer)
        ViewUtils.applyStatusBarPadding(this,mSearchRootContainer)

        // The screen always starts on the suggestion layout; its list needs initRecyclerView after
        // recyclerView is assigned.
        mContentView =
        LayoutInflater.from(this).inflate(R.layout.activity_search_inside_super_topic_search_suggest,null, false)
        val mContentContainer: FrameLayout = this.findViewById(R.id.mContentContainer)
        mContentContainer.addView(mContentView)
        this.recyclerView = mContentView.findViewById(R.id.suggestRv)
        initRecyclerView()
    }

    /**
     * Fills the result layout. It does nothing to the pager if the suggestion layout has replaced
     * it in the meantime, because viewPager and tabLayout are then null.
     */
    override fun showChannels(channelList: List<Channel>) {
        // Linked before the adapter is set, so the TabLayout builds its tabs when the adapter is
        // assigned.
        this.tabLayout?.setupWithViewPager(this.viewPager)
        // Keeps every channel page alive. An empty list gives 0, which ViewPager raises to its
        // minimum of 1.
        this.viewPager?.offscreenPageLimit = channelList.size
        this.viewPager?.adapter =
            SearchInsideSuperTopicPagerAdapter(
                this.supportFragmentManager,
                channelList
            )
        this.viewPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Clearing the flag lets typing return to the suggestion list again.
        this.searching = false
        showEmpty()
    }

}
