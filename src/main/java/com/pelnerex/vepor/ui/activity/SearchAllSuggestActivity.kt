/*
 * Shows live search suggestions for a search box and routes the user on to a results or profile
 * screen. Typing is debounced on a one-thread scheduler; the presenter is then asked for
 * suggestions, and showSearchSuggestions fills the list. Pressing the IME GO key or tapping a
 * level-1 suggestion opens SearchResultActivity and closes this screen. A level-2 suggestion opens
 * ProfileActivity instead. The searchSubmitted flag is shared by the submit paths and the text
 * watcher. initParams must set mKeyword before initViews, loadData or showSearchSuggestions read
 * it.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity
import com.pelnerex.vepor.ui.adapter.SearchSuggestAdapter
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.SearchSuggestModel
import app.mvp.contract.SearchSuggestView
import app.ui.callback.SearchAllSuggestFocusRunnable
import app.util2.CommonHelpers
import app.util.ViewUtils
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class SearchAllSuggestActivity : BaseMvpActivity<SearchSuggestModel>(), SearchSuggestView {
    /**
     * Starts as the intent keyword. The close button clears it to "", and the debounced watcher
     * sets it to the typed text. showSearchSuggestions reads it to decide whether to show the
     * footer. Reading it before initParams throws UninitializedPropertyAccessException.
     */
    lateinit var mKeyword: String
    /**
     * Only the value 1 matters: finish then reports RESULT_OK to the caller.
     */
    var source = 0
    /**
     * Set to true before a search is launched, so the setText and focus changes that follow do not
     * schedule another suggestion query. Nothing in this class resets it to false.
     */
    private var searchSubmitted = false
    /**
     * onResume runs on every resume, so this flag keeps the watcher from being added more than
     * once. Several watchers would each schedule their own query.
     */
    private var textWatcherAdded = false
    /**
     * Debounce tasks run on this pool's thread, not the main thread. View work must therefore be
     * posted with runOnUiThread. onDestroy shuts the pool down.
     */
    private val debounceExecutor = Executors.newScheduledThreadPool(1)
    override fun getLayoutId(): Int?
        = R.layout.activity_search_suggest

    override fun getStateView(): View? = findViewById(R.id.mSearchSuggestRv)
    val adapter: SearchSuggestAdapter by inject()
    override val presenter: SearchSuggestModel by inject()

    /**
     * Runs the first query for the intent keyword with false as the second argument. The text
     * watcher instead passes whether the list already has entries.
     */
    override suspend fun loadData() {
        presenter.saveSearchKeyword(mKeyword, false)
    }

    /**
     * Repeats the loadData query inside a coroutine, because the returned lambda is not
     * suspending.
     */
    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch {
            presenter.saveSearchKeyword(mKeyword, false)
        }
    }

    override fun initParams() {
        // The !! throws if SEARCH_KEYWORD is missing. An empty string is accepted and selects the
        // history-style footer logic in showSearchSuggestions.
        mKeyword = intent.getStringExtra("SEARCH_KEYWORD")!!
        source = intent.getIntExtra("ACTIVITY_SEARCH_SUGGEST_SOURCE", 0)
    }

    override fun initData() {
        // Registers the remove button so its taps reach setOnItemChildClickListener below instead
        // of the row click.
        adapter.addChildClickViewIds(R.id.mSearchHistoryRemoveBtn)
        findViewById<IconView>(R.id.mCloseBtn).setOnClickListener(ActionClickListener(0, this))
        // Submits the edit text's current text rather than mKeyword, which can lag the box by up
        // to the 250 ms debounce. Only IME_ACTION_GO is consumed; other actions return false and
        // keep their default handling.
        findViewById<AppCompatEditText>(R.id.mSearchEt).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                searchSubmitted = true
                val intent = Intent(this, SearchResultActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                intent.putExtra("SEARCH_KEYWORD", findViewById<AppCompatEditText>(R.id.mSearchEt).text.toString())
                startActivity(intent)
                ViewUtils.clearFocus(this)
                ViewUtils.hideKeyboard(this)
                overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out)
                // Closes this screen so the results screen replaces it; finish still reports
                // RESULT_OK when source is 1.
                onBackPressed()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Level 1 fills the box with the suggestion's desc and opens results. Level 2 opens the
        // profile of suggest.user and leaves this screen open. Any other level does nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.data[position] as SearchSuggestEntity
            val suggest = entity.suggestCard
            when (entity.level) {
                1 -> {
                    // The flag is set before setText, so the watcher's afterTextChanged skips
                    // scheduling a query for this programmatic change.
                    searchSubmitted = true
                    findViewById<AppCompatEditText>(R.id.mSearchEt).setText(suggest.desc)
                    val intent = Intent(this, SearchResultActivity::class.java)
                    intent.putExtra("SEARCH_KEYWORD", suggest.desc)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent)
                    overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out)
                    ViewUtils.hideKeyboard(this)
                    onBackPressed()
                }
                2 -> {
                    val intent = Intent(this, ProfileActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    // The !! throws when a level-2 entry has no user. The next line's
                    // suggest.user.id relies on the smart cast from this check.
                    intent.putExtra("USER_SCREEN_NAME", suggest.user!!.screenName)
                    intent.putExtra("USER_ID", suggest.user.id.toString())
                    startActivity(intent)
                    overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out)
                }
                else -> {
                }
            }
        }
        // The row is removed only when presenter.isKeywordValid accepts its desc; otherwise the
        // tap leaves the list unchanged.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val entity = adapter.data[position] as SearchSuggestEntity
            val suggest = entity.suggestCard
            if (presenter.isKeywordValid(suggest.desc)) {
                adapter.removeAt(position)
            }
        }
        findViewById<AppCompatTextView>(R.id.mCancelBtn).setOnClickListener(ActionClickListener(1, this))
    }

    /**
     * With any source other than 1, no result is set here.
     */
    override fun finish() {
        if (source == 1)
            setResult(RESULT_OK)
        super.finish()
    }

    /**
     * Mode 0 (close button) clears the keyword and the box. Mode 1 (cancel button) goes back. Any
     * other mode throws, and only 0 and 1 are created in this class.
     */
    private class ActionClickListener constructor(private val mode: Int, private val target: SearchAllSuggestActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (mode) {
                0 -> {
                    target.mKeyword = ""
                    // This text change reaches the watcher, which hides the close button and
                    // queries with an empty keyword after the debounce.
                    target.findViewById<AppCompatEditText>(R.id.mSearchEt).setText("")
                }
                1 -> target.onBackPressed()
                else -> throw NullPointerException()
            }
        }

    }

    /**
     * The footer appears only for an empty keyword with more than two entries. For example, ""
     * with 3 entries shows it, "" with 2 does not, and any non-empty keyword removes it. An
     * existing footer is removed first, so at most one is attached. The list is then replaced in
     * full.
     */
    override fun showSearchSuggestions(entities: List<SearchSuggestEntity>) {
        if (mKeyword.isEmpty() && entities.size > 2) {
            if (adapter.hasFooterLayout()) {
                adapter.removeAllFooterView()
            }
            val footerView = layoutInflater.inflate(
                R.layout.suggest_rv_footer,
                findViewById(R.id.mSearchSuggestRv),
                false
            )
            // Asks the presenter to show the history as cleared, then drops the footer and empties
            // the list in place with a full refresh.
            footerView.setOnClickListener {
                presenter.showSearchHistoryCleared()
                if (adapter.hasFooterLayout()) {
                    adapter.removeAllFooterView()
                }
                adapter.data.clear()
                adapter.notifyDataSetChanged()
            }
            adapter.addFooterView(footerView)
        } else if (adapter.hasFooterLayout()) {
            adapter.removeAllFooterView()
        }
        adapter.setList(entities)
    }

    override fun onDestroy() {
        ViewUtils.clearApplicationState(application)
        // shutdownNow cancels pending debounce tasks so none calls findViewById or lifecycleScope
        // after this point.
        debounceExecutor.shutdownNow()
        super.onDestroy()
    }

    /**
     * Recolors every themed view from the current theme attributes. The header spacer is found
     * through the "header_view" tag set in initViews. The footer button is recolored only when a
     * footer is attached.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        CommonHelpers.setToolbarBackground(
            findViewById(R.id.mSearchSuggestToolbar),
            "mSearchSuggestToolbar",
            findViewById(R.id.mSearchSuggestToolbar),
            R.attr.themeColorSurface,
            findViewById(R.id.mSearchSuggestToolbar)
        )
        findViewById<ConstraintLayout>(R.id.mSearchBoxContainer).background =
            DrawableCreator.Builder()
                .setCornersRadius(ViewUtils.dpToPxFloat(100f))
                .setSolidColor(ViewUtils.resolveThemeColor(findViewById(R.id.mSearchBoxContainer), R.attr.themeColorSurfaceVariant))
                .build()
        CommonHelpers.setIconTextColor(
            findViewById(R.id.mIconSearch), "mIconSearch", findViewById(R.id.mIconSearch),
            R.attr.themeColorOnSurfaceVariant, findViewById(R.id.mIconSearch)
        )
        findViewById<AppCompatEditText>(R.id.mSearchEt).setTextColor(
            ViewUtils.resolveThemeColor(
                findViewById<AppCompatEditText>(
                    R.id.mSearchEt
                ), R.attr.themeColorOnSurfaceVariant
            )
        )
        findViewById<AppCompatEditText>(R.id.mSearchEt).setHintTextColor(
            ViewUtils.resolveThemeColor(
                findViewById<AppCompatEditText>(
                    R.id.mSearchEt
                ), R.attr.themeColorOnSurfaceVariant
            )
        )
        findViewById<IconView>(R.id.mCloseBtn).setTextColor(
            ViewUtils.resolveThemeColor(
                findViewById(R.id.mCloseBtn),
                R.attr.themeColorOnNegative
            )
        )
        findViewById<IconView>(R.id.mCloseBtn).background =
            CommonHelpers.newIconDrawableBuilder(findViewById(R.id.mCloseBtn), "mCloseBtn")
                .setShape(DrawableCreator.Shape.Oval)
                .setSolidColor(ViewUtils.resolveThemeColor(findViewById(R.id.mCloseBtn), R.attr.themeColorNegative))
                .build()
        findViewById<AppCompatTextView>(R.id.mCancelBtn).setTextColor(
            ViewUtils.resolveThemeColor(
                findViewById(R.id.mCancelBtn),
                R.attr.themeColorOnSurfaceVariant
            )
        )
        // Called again here so the status bar color follows the current theme.
        setupStatusBar()
        findViewById<RecyclerView>(R.id.mSearchSuggestRv).setBackgroundColor(
            ViewUtils.resolveThemeColor(
                findViewById(
                    R.id.mSearchSuggestRv
                ), R.attr.themeColorBackground
            )
        )
        adapter.headerLayout?.findViewWithTag<View>("header_view")?.setBackgroundColor(ViewUtils.resolveThemeColor(findViewById(R.id.mCloseBtn), R.attr.themeColorBackground))
        adapter.footerLayout?.findViewById<AppCompatTextView>(R.id.mSearchSuggestDeleteBtn)?.let { view ->
            view.setBackgroundColor(ViewUtils.resolveThemeColor(view, R.attr.themeColorOnNegative))
            view.setTextColor(ViewUtils.resolveThemeColor(view, R.attr.themeColorOnSurfaceVariant))
        }
        // Swaps the divider for a newly built one only when exactly one decoration is attached.
        // When none is attached, no divider is added here.
        if (findViewById<RecyclerView>(R.id.mSearchSuggestRv).itemDecorationCount == 1) {
            findViewById<RecyclerView>(R.id.mSearchSuggestRv).removeItemDecorationAt(0)
            addItemDivider()
        }
        // Starts at 1 when a header exists, because the header holds adapter position 0. For
        // example, a header plus 5 items refreshes positions 1 to 5. The payload is passed through
        // to the adapter's payload bind.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    /**
     * Builds a 0.6 dp divider whose drawable takes two theme colors and two 12 dp insets, filtered
     * by DividerFilter, and attaches it to the suggestion list.
     */
    fun addItemDivider() {
        val decoration = this@SearchAllSuggestActivity.dividerBuilder()
            .visibilityProvider(DividerFilter())
            .drawableProvider { _, _ ->
                val color = ViewUtils.resolveThemeColor(
                    findViewById(R.id.mSearchSuggestRv),
                    R.attr.themeColorOnNegative
                )
                ViewUtils.createDividerDrawable(
                    color,
                    ViewUtils.resolveThemeColor(findViewById(R.id.mSearchSuggestRv), R.attr.themeColorOutline),
                    ViewUtils.dpToPx(12),
                    ViewUtils.dpToPx(12)
                )
            }
            .size(ViewUtils.dpToPxFloat(0.6f).toInt()).build()
        decoration.addTo(findViewById(R.id.mSearchSuggestRv))
    }

    /**
     * titleBar makes room for the status bar at the toolbar. Navigation mode 0 makes the
     * navigation bar transparent and hides it. init applies the settings, so it must come last.
     */
    fun setupStatusBar() {
        val configurator = ImmersionBar.with(this)
        configurator.titleBar(findViewById(R.id.mSearchSuggestToolbar))
        configurator.statusBarColorInt(
            ViewUtils.getAttrColor(
                findViewById(R.id.mSearchSuggestToolbar),
                R.attr.themeColorSurface
            )
        )
        configurator.autoDarkModeEnable(true, 0.3f)
        configurator.keyboardEnable(true)

        if (GlobalApp.appSetting.navigationMode() == 0) {
            configurator.transparentNavigationBar()
            configurator.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        configurator.init()
    }

    /**
     * Keeps only horizontal dividers between suggestions. It hides vertical, side, first and last
     * dividers. It also hides the line at originY 1, which lies below the header spacer in row 0.
     */
    private class DividerFilter : VisibilityProvider {
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            return !divider.orientation.isVertical && !(divider.orientation.isHorizontal && divider.originY == 1) && !divider.isFirstDivider && !divider.isLastDivider && !divider.isSideDivider
        }
    }

    /**
     * Needs mKeyword already set. The cursor goes to the end of the prefilled text, and focus is
     * requested 300 ms later. Pull-to-refresh is turned off.
     */
    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        setupStatusBar()
        findViewById<AppCompatEditText>(R.id.mSearchEt).setText(mKeyword)
        findViewById<IconView>(R.id.mCloseBtn).visibility = if (mKeyword.isEmpty()) View.INVISIBLE else View.VISIBLE
        findViewById<AppCompatEditText>(R.id.mSearchEt).setSelection(mKeyword.length)
        findViewById<AppCompatEditText>(R.id.mSearchEt).postDelayed(
            SearchAllSuggestFocusRunnable(this), 300
        )
        val searchSuggestContainer = findViewById<LinearLayoutCompat>(R.id.mSearchSuggestContainer)
        ViewUtils.applyStatusBarPadding(this, searchSuggestContainer)
        findViewById<SwipeRefreshLayout>(R.id.mSearchRefresh).isEnabled = false
        findViewById<RecyclerView>(R.id.mSearchSuggestRv).layoutManager = LinearLayoutManager(this)
        (CommonHelpers.requireItemAnimator(findViewById(R.id.mSearchSuggestRv), "mSearchSuggestRv", "null cannot be cast to non-null type androidx.recyclerview.widget.DefaultItemAnimator") as DefaultItemAnimator).supportsChangeAnimations =
            false
        val spacingDummyView = View(this)
        // The height is 20 raw pixels, not dp.
        spacingDummyView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20)
        spacingDummyView.tag = "header_view"
        spacingDummyView.setBackgroundColor(ViewUtils.resolveThemeColor(spacingDummyView, R.attr.themeColorBackground))
        adapter.addHeaderView(spacingDummyView)
        // The adapter is attached before addItemDivider, and the header is added before that.
        findViewById<RecyclerView>(R.id.mSearchSuggestRv).adapter = adapter
        addItemDivider()
    }

    override fun showLoadFailed(icon: String?, titleColor: Int?, subtitleColor: Int?) {
        // Shows state 6 on statusTip with the icon. Null colors fall back to theme colors. Nothing
        // is shown when statusTip is null.
        statusTip?.show(
            6,
            icon,
            titleColor ?: ViewUtils.resolveThemeColor(findViewById<AppCompatEditText>(R.id.mSearchEt), R.attr.themeColorOnNegative),
            subtitleColor ?: ViewUtils.resolveThemeColor(findViewById<AppCompatEditText>(R.id.mSearchEt), R.attr.themeColorOnSurface)
        )
    }

    override fun showHint(message: String?, titleColor: Int?, subtitleColor: Int?) {
        // Same as showLoadFailed, but passes the message text in the second slot.
        statusTip?.show(
            6,
            message,
            titleColor ?: ViewUtils.resolveThemeColor(findViewById<AppCompatEditText>(R.id.mSearchEt), R.attr.themeColorOnNegative),
            subtitleColor ?: ViewUtils.resolveThemeColor(findViewById<AppCompatEditText>(R.id.mSearchEt), R.attr.themeColorOnSurface)
        )
    }

    override fun onResume() {
        super.onResume()
        if (textWatcherAdded) return
        textWatcherAdded = true
        findViewById<AppCompatEditText>(R.id.mSearchEt).addTextChangedListener(object : TextWatcher {
            // Holds the last scheduled query, so the next edit can cancel it. isInitialized guards
            // the first edit.
            lateinit var changeSchedule: ScheduledFuture<*>

            // Each edit cancels the pending task and schedules a new one 250 ms out, so only the
            // last edit in a burst runs. Typing a, b and c 100 ms apart gives one query for "abc"
            // 250 ms after the c. The Editable is live, so its text is read when the task runs.
            override fun afterTextChanged(editable: Editable?) {
                if (!searchSubmitted) {
                    if (this::changeSchedule.isInitialized) {
                        changeSchedule.cancel(true)
                    }
                    // Debounce typing before querying suggestions
                    changeSchedule = debounceExecutor.schedule(
                        object : TimerTask() {
                            override fun run() {
                                if (editable != null) {
                                    // Moves to the main thread for the view change and
                                    // lifecycleScope. mKeyword is updated before the query so
                                    // showSearchSuggestions sees the new keyword. Exceptions are
                                    // printed and not rethrown.
                                    runOnUiThread {
                                        findViewById<IconView>(R.id.mCloseBtn).visibility =
                                            if (editable.isEmpty()) View.INVISIBLE else View.VISIBLE
                                        lifecycleScope.launch {
                                            try {
                                                mKeyword = editable.toString()
                                                presenter.saveSearchKeyword(editable.toString(), adapter.data.isNotEmpty())
                                            } catch (e: Throwable) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }, 250, TimeUnit.MILLISECONDS
                    )
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }
}
