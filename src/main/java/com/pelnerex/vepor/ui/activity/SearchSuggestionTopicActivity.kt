/*
 * Shows a searchable list of suggestion interest cards and returns the one the user taps to the
 * calling screen. Each query goes to the presenter's reportUser, and the presenter's results come
 * back through showSuggestions into the injected adapter. Typed text is stored in query so that
 * the retry action can resend the same search. A tap on a row sets an OK result with the card
 * under the "SUGGESTION_INTEREST" extra and then closes the screen. applyViewTheme recolours the
 * views and rebuilds the list divider so that theme changes take effect on screen.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.attrColor
import app.util.ViewUtils.hideKeyboard
import app.util.ViewUtils.dividerDrawable
import app.util.dp
import app.util.dpF
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.showSoftInput
import app.util.asString
import app.common.util.ext.view.textChanges
import app.util.themeColor
import app.mvp.contract.ReportPresenter
import app.mvp.contract.SuggestionView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard
import com.pelnerex.vepor.ui.adapter.SuggestionInterestAdapter
import com.noober.background.drawable.DrawableCreator
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_search_suggestion_topic.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SearchSuggestionTopicActivity : BaseMvpActivity<ReportPresenter>(), SuggestionView {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * The JvmName override is needed because the property's default JVM getter, getPresenter,
     * would clash with the explicit getPresenter() declared below.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter by inject<ReportPresenter>()
    /**
     * Holds the last text sent to reportUser, so that a retry repeats the same search.
     */
    private var query = ""

    override fun getLayoutId() = 2131427374

    override suspend fun loadData() {
        // Resets the query so that the first load asks for suggestions with an empty string.
        query = ""
        getPresenter().reportUser(query)
        // The 200 ms delay lets FocusRunnable focus the field and open the soft keyboard after
        // this load step.
        mSearchEt.postDelayed(FocusRunnable(this), 200)
    }

    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch { getPresenter().reportUser(query) }
    }

    /**
     * Renamed for the same reason as the presenter: the default getter would clash with
     * getAdapter().
     */
    @get:JvmName("adapterValue")
    private val adapter by inject<SuggestionInterestAdapter>()
    override fun getStateView(): View {
        return mMentionUserRv
    }

    override fun showSuggestions(entities: CommonEntities<SuggestionInterestCard>) {
        getAdapter().setList(entities.list)
        showEmpty()
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        initImmersionBar()
        mUserChooseToolbar.setBackgroundColor(mUserChooseToolbar.attrColor(2130904543))
        mSearchBoxContainer.background = DrawableCreator.Builder()
            .setCornersRadius(100f.dpF)
            .setSolidColor(mSearchBoxContainer.attrColor(2130904290))
            .build()

        mIconSearch.setTextColor(mIconSearch.attrColor(2130904455))
        mIconSearch.setHintTextColor(mIconSearch.attrColor(2130904455))
        mSearchEt.setTextColor(mSearchEt.attrColor(2130904449))

        mCancelBtn.setTextColor(mCancelBtn.attrColor(2130904449))

        mMentionUserRv.setBackgroundColor(mMentionUserRv.attrColor(2130903827))
        // Only a single existing decoration is swapped for a new divider that uses the current
        // theme colours. With zero decorations, or more than one, the divider is left as it is.
        if (mMentionUserRv.itemDecorationCount == 1) {
            mMentionUserRv.removeItemDecorationAt(0)
            addDivider()
        }
        // Rebinds every item with payload 19 rather than doing a full refresh. The start index is
        // 1 instead of 0 when getAdapter().hasHeaderLayout() returns true.
        getAdapter().notifyItemRangeChanged(if (getAdapter().hasHeaderLayout()) 1 else 0, getAdapter().data.size, 19)
    }

    /**
     * Keeps a reference to the activity so that the delayed post can focus the search field and
     * call showSoftInput on it.
     */
    private class FocusRunnable(private val activity: SearchSuggestionTopicActivity) : Runnable {
        override fun run() {
            with(activity) {
                mSearchEt.requestFocus()
                showSoftInput(this)
            }
        }
    }

    /**
     * The divider thickness is a dp value cast to whole pixels, and toInt truncates, so a value of
     * 1.8 becomes 1 px.
     */
    fun addDivider() {
        dividerBuilder()
            .drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    return dividerDrawable(
                        mMentionUserRv.attrColor(2130903207),
                        mMentionUserRv.attrColor(2130903720),
                        12.dp,
                        12.dp
                    )
                }
            })
            .size(0.6f.dpF.toInt(), TypedValue.COMPLEX_UNIT_PX)
            .build()
            .addTo(mMentionUserRv)
    }

    /**
     * Called from both initViews and applyViewTheme, so the status bar colour follows theme
     * changes. The navigation bar is hidden only when the app setting's navigation bar mode is 0.
     */
    fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(mUserChooseToolbar)
            .statusBarColorInt(mUserChooseToolbar.themeColor(2130904543))
            .autoDarkModeEnable(true, 0.3f)
            .keyboardEnable(true)
            .also {
                if (GlobalApp.getAppSetting().getNavigationBarMode() == 0)
                    it.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            .init()
    }

    override fun initData() {
        mCloseContainer.setOnClickListener {
            mSearchEt.setText("")
        }

        mSearchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the GO action is consumed, and it only closes the keyboard, because
                // searching already happens as the text changes. Other actions return false and
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    hideKeyboard(this@SearchSuggestionTopicActivity)
                    return true
                }
                return false
            }
        })

        // The result is set before onBackPressed, so the chosen card is part of what the finishing
        // activity hands back.
        getAdapter().setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SuggestionInterestCard
            setResult(
                RESULT_OK,
                Intent().putExtra("SUGGESTION_INTEREST", item)
            )
            onBackPressed()
        }

        mCancelBtn.setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // On each change the query is stored and the clear button is toggled. INVISIBLE keeps the
        // button's layout space while it is hidden. Then a new search is sent.
        mSearchEt.textChanges(300){
            query = it
            mCloseContainer.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            getPresenter().reportUser(it)
        }
    }

    override fun initViews() {
        super.initViews()
        // The view is attached here so that presenter results can reach showSuggestions.
        getPresenter().attachView(this)
        applyStatusBarPadding(mUserChooseLayout)
        mSearchEt.hint = 2131755383.asString()
        initImmersionBar()

        // The layout manager and adapter are set before addDivider attaches its decoration to this
        // list.
        mMentionUserRv.layoutManager = LinearLayoutManager(this)
        mMentionUserRv.adapter = getAdapter()
        addDivider()
    }

    override fun getPresenter(): ReportPresenter = presenter

    fun getAdapter(): SuggestionInterestAdapter = adapter
}
