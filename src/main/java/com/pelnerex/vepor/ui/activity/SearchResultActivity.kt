/*
 * Shows the search results for a keyword passed in the launching Intent, as a themed page with a
 * collapsing header and one tab per result category. initParams reads the keyword and launch
 * source, initViews attaches this activity to the injected presenter, and loadData or the retry
 * action asks the presenter to search. The view callbacks below then draw the header, build the
 * tab pager and switch the state view between loading, failure, hint and content. Tapping the
 * search field opens the suggestion page, and a RESULT_OK reply from it closes this page too.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.mvp.contract.SearchHistoryPresenter
import app.mvp.contract.SearchHistoryView
import app.ui.callback.TabSelectionListener
import app.core.base.glide.BlurTransformation
import app.util2.applyStyle
import app.util.ViewUtils.dpToPx
import app.util.ViewUtils.getThemeColor
import app.util.ViewUtils.getAttrColor
import app.util.ViewUtils.glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.base.LoadState
import com.pelnerex.vepor.mvp.bean.searchresult.CardListHeaderEntity
import com.pelnerex.vepor.ui.adapter.SearchResultPagerAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.activity_search_result.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * 搜索结果页面
 *
 */
class SearchResultActivity : BaseMvpActivity<SearchHistoryPresenter>(), SearchHistoryView {

    /**
     * Keyword being searched; set only in initParams and later shown in the search field and
     * passed to the pager adapter.
     */
    private lateinit var mKeyword: String

    /**
     * Launch source from the Intent; only DEFAULT_SOURCE closes without an exit animation.
     */
    private var resultSource = DEFAULT_SOURCE

    override fun getLayoutId(): Int = R.layout.activity_search_result

    /**
     * The JVM getter is renamed because its default name would clash with the explicit
     * getPresenter() further down.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter by inject<SearchHistoryPresenter>()


    override suspend fun loadData() {
        // Starts the search for mKeyword; the view callbacks below are how this page displays what
        // comes back.
        presenter.submitFeedback(mKeyword)
    }

    /**
     * Repeats the same search. It runs in lifecycleScope because the call is made from a coroutine
     * there, and that scope is cancelled when the activity is destroyed.
     */
    override fun getRetryAction(): () -> Unit {
        return {
            lifecycleScope.launch {
                presenter.submitFeedback(mKeyword)
            }
        }
    }

    override fun initParams() {
        // A missing SEARCH_KEYWORD extra throws here, so every caller must supply it.
        mKeyword = intent.getStringExtra("SEARCH_KEYWORD")!!
        resultSource = intent.getIntExtra("ACTIVITY_SEARCH_RESULT_SOURCE", DEFAULT_SOURCE)
    }

    override fun getStateView(): View = mContentView

    override fun applyViewTheme() {
        super.applyViewTheme()
        mSearchResultToolbar.setBackgroundColor(getThemeColor(mSearchResultToolbar, R.attr.themeColorPrimary))
        mIconSearch.setTextColor(getThemeColor(mIconSearch, R.attr.themeColorOnPrimaryContainer))
        mSearchResultEt.setTextColor(getThemeColor(mSearchResultEt, R.attr.themeColorOnPrimaryContainer))
        mCancelBtn.setTextColor(getThemeColor(mCancelBtn, R.attr.themeColorOnPrimaryContainer))
        // A 100dp corner radius is larger than half the box height, which turns the search box
        // into a pill.
        mSearchBoxContainer.background = DrawableCreator.Builder()
                .setCornersRadius(dpToPx(100f))
                .setSolidColor(getThemeColor(mSearchBoxContainer, R.attr.themeColorPrimaryContainer))
                .build()
        mCollapsingToolbar.setBackgroundColor(getThemeColor(mCollapsingToolbar, R.attr.themeColorPrimary))
        // The scrim uses the same primary color as the toolbar, so the collapsed toolbar shows no
        // colour change.
        mCollapsingToolbar.contentScrim = ColorDrawable(getThemeColor(mCollapsingToolbar, R.attr.themeColorPrimary))
        mResultHeaderImage.setBackgroundColor(getThemeColor(mResultHeaderImage, R.attr.themeColorPrimary))
        mSearchResultTabNav.setBackgroundColor(getThemeColor(mSearchResultTabNav, R.attr.themeColorPrimary))
        // The first color is for unselected tabs and the second is for the selected tab.
        mSearchResultTabNav.setTabTextColors(
            getThemeColor(mSearchResultTabNav, R.attr.themeColorOnPrimaryContainer),
            getThemeColor(mSearchResultTabNav, R.attr.colorPrimary)
        )
        // The status bar color comes from the theme, so it is re-applied whenever the theme
        // changes.
        setupImmersionBar()
    }

    private fun setupImmersionBar() {
        immersionBar {
            navigationBarColor(2131231368)
            statusBarColorInt(getAttrColor(mImmersionTopView, R.attr.themeColorPrimary))
            statusBarDarkFont(true, 0.3f)
            // In navigation bar mode 0 the bars become transparent and the navigation bar is
            // hidden.
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // The Int payload is ignored; any end-of-results event switches to the empty state.
        LiveEventBus.get("LOAD_SEARCH_RESULT_END", Int::class.java).observe(this, Observer {
            showEmpty()
        })

        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR")
                .observe(this, Observer {
                    val clsName = it as String
                    // The bus is shared across screens, so only requests addressed by this class
                    // name re-apply the bars.
                    if (clsName == "SearchResultActivity") {
                        setupImmersionBar()
                    }
                })
    }

    override fun initData() {
        mSearchResultEt.setOnClickListener {
            val intent = Intent(this@SearchResultActivity, SearchAllSuggestActivity::class.java)
            // The current text is passed on as a starting point; request code 1 is the one checked
            // in onActivityResult.
            intent.putExtra("SEARCH_KEYWORD", mSearchResultEt.text)
            intent.putExtra("ACTIVITY_SEARCH_SUGGEST_SOURCE", 1)
            startActivityForResult(intent, 1)
            overridePendingTransition(0, 0)
        }

        mCancelBtn.setOnClickListener {
            // Goes through onBackPressed so that RESULT_OK is set before closing.
            onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so it replaces the exit animation; for a default launch, 0 and
        // 0 mean no animation.
        if (resultSource == DEFAULT_SOURCE) {
            overridePendingTransition(0, 0)
        }
    }

    override fun showHeader(cardListHeader: CardListHeaderEntity) {
        // The same image is loaded twice: once sharp for the portrait and once blurred (radius 25,
        // downsampled by 15) as the header background.
        glide(this)
            .load(cardListHeader.image)
            .into(mHeaderPortrait)

        glide(this)
            .load(cardListHeader.image)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(radius = 25, sampling = 15)))
            .into(mResultHeaderImage)
        findViewById<TextView>(R.id.mResultTitle).text = cardListHeader.title
        findViewById<TextView>(R.id.mCloseDesc).text = cardListHeader.closeDesc
        findViewById<TextView>(R.id.mHostDesc).text = cardListHeader.hostDesc
    }

    override fun showHistory(tabList: List<String>) {
        tabList.forEach {
            mSearchResultTabNav.addTab(mSearchResultTabNav.newTab().setText(it))
        }
        mSearchResultTabNav.setupWithViewPager(mContentViewPager)
        mContentViewPager.adapter = SearchResultPagerAdapter(supportFragmentManager, tabList, mKeyword)
        // This keeps all but two of the other pages alive; for example, 5 tabs give a limit of 3.
        mContentViewPager.offscreenPageLimit = tabList.size - 2
        // Keeps the tab indicator in step when the pager is swiped.
        mContentViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mSearchResultTabNav))
        mSearchResultTabNav.addOnTabSelectedListener(TabSelectionListener())
        // Selecting tab 0 explicitly gives the page an initial selected tab.
        mSearchResultTabNav.getTabAt(0)?.select()
        showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the suggestion page reports RESULT_OK, this page closes as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Set before the back handling finishes the activity, so a caller that checks for
        // RESULT_OK, as onActivityResult here does, can close as well.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun initViews() {
        super.initViews()
        // The view is attached before any search is started, so callbacks have a target.
        presenter.attachView(this)
        setupImmersionBar()
        // Reads the lateinit mKeyword, so initParams must already have run, or this throws.
        mSearchResultEt.text = mKeyword
        applyStyle(mSearchResultLayout)
    }

    /** The presenter's loading is this page's loading state: ending it (a failed or tab-less search) shows the page. */
    override fun hideLoading() {
        super.hideLoading()
        showContent()
    }

    override fun clearHistoryView() {
        // Only the collapsing header is hidden; the tabs stay in place.
        mResultHeader.visibility = View.GONE
    }

    override fun showSearchLoading() {
        // State code 10 is drawn with the same theme color for both color arguments.
        stateView?.onResult(
            10, null, getThemeColor(mIconSearch, 2130903827),
            getThemeColor(mIconSearch, 2130903827)
        )
    }

    override fun showLoadFailed(
        content: String?,
        tvResultRes: Int?,
        tvResultRefreshTextColor: Int?
    ) {
        // The caller's colors are ignored and replaced with theme colors, so every failure view
        // matches the current theme.
        super.showLoadFailed(
            content, getThemeColor(mIconSearch, 2130903827),
            getThemeColor(mIconSearch, 2130903828)
        )
    }

    override fun showRefresh(
        content: String?,
        tvResultRes: Int?,
        tvResultRefreshTextColor: Int?
    ) {
        val resultRes = getThemeColor(mIconSearch, 2130903827)
        val refreshTextColor = getThemeColor(mIconSearch, 2130903828)
        // Marked LOADING before the state view is updated, so the base class treats a refresh as
        // an ongoing load.
        loadState = LoadState.LOADING
        stateView?.onResult(1, content, resultRes, refreshTextColor)
    }

    override fun showHint(content: String?, tvResultRes: Int?, tvResultRefreshTextColor: Int?) {
        // As with failures, the passed colors give way to theme colors.
        super.showHint(
            content, getThemeColor(mIconSearch, 2130903827),
            getThemeColor(mIconSearch, 2130903828)
        )
    }

    override fun getPresenter(): SearchHistoryPresenter = presenter


    companion object {
        /**
         * The default value of ACTIVITY_SEARCH_RESULT_SOURCE when the extra is absent.
         */
        const val DEFAULT_SOURCE = 0
    }
}
