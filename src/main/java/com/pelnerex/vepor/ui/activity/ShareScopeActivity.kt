package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common.view.ext.util.applyStatusPadding
import app.common.view.ext.util.createDivider
import app.common.view.ext.util.dp
import app.common.view.ext.util.dpF
import app.common.view.ext.util.getThemeColor
import app.common.view.ext.util.getViewColor
import app.mvp.contract.ShareScopePresenter
import app.mvp.contract.ShareScopeView
import app.ui.callback.ShareScopeBackListener
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.entity.ShareScopeEntity
import com.pelnerex.vepor.ui.adapter.ShareScopeAdapter
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.activity_common_list.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

/**
 * Lets the user pick a share scope and returns it to the caller as the "SHARE_SCOPE" extra with
 * RESULT_OK.
 */
class ShareScopeActivity : BaseMvpActivity<ShareScopePresenter>(), ShareScopeView {

    companion object {
        const val DEFAULT_SCOPE = 0
    }

    /**
     * Resolved from Koin on first access, so the adapter is only created when a view method first
     * touches it.
     */
    private val adapterLazy: Lazy<ShareScopeAdapter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ShareScopeAdapter>()
    }

    private var shareScope = DEFAULT_SCOPE

    private val presenterLazy: Lazy<ShareScopePresenter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ShareScopePresenter>()
    }

    override fun getLayoutId() = R.layout.activity_common_list

    /**
     * Retry reloads with the current scope, the same call loadData makes.
     */
    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch {
            getPresenter().loadShareScope(shareScope)
        }
    }

    override fun initParams() {
        // Starts from the caller's scope, falling back to DEFAULT_SCOPE (0). Leaving without a
        // pick therefore returns this value.
        shareScope = intent.getIntExtra("SHARE_SCOPE", DEFAULT_SCOPE)
    }

    override suspend fun loadData() {
        getPresenter().loadShareScope(shareScope)
    }

    override fun getStateView(): View? = mCommonList

    override fun applyViewTheme() {
        super.applyViewTheme()
        mCommonRefresh.setProgressBackgroundColorSchemeColor(mCommonRefresh.getThemeColor(2130903827))
        mCommonToolbar.setBackgroundColor(mCommonToolbar.getThemeColor(R.attr.colorPrimary))
        mBackIcon.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(mBackIcon.getThemeColor(2130904544),
                mBackIcon.getThemeColor(R.attr.colorPrimary))
            .build()
        mBackIcon.setTextColor(mBackIcon.getThemeColor(R.attr.toolbar_icon_tint_color))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getThemeColor(R.attr.toolbar_text_color))
        initImmersionBar()
        // Rebuilds the single existing divider so it uses the current theme colours. With no
        // divider or several attached, none are touched.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            addDivider()
        }
        // Skip the header row, if any, when refreshing the items
        val startPosition = if (adapter.hasHeaderLayout()) 1 else 0
        adapter.notifyItemRangeChanged(startPosition, adapter.data.size, 19)
    }

    private fun addDivider() {
        val builder = dividerBuilder().drawableProvider(object : DrawableProvider {
            // Colours are read from the theme each time a drawable is requested, not captured
            // once.
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                return createDivider(mCommonList.getThemeColor(R.attr.divider_color),
                    mCommonList.getThemeColor(R.attr.root_window_background), 12.dp,
                    12.dp)
            }
        }).size(0.6f.dpF.toInt())

        builder.build().addTo(mCommonList)
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(mCommonToolbar)
            .statusBarColorInt(mCommonToolbar.getViewColor(R.attr.colorPrimary))
            .autoDarkModeEnable(true, 0.3f)
            .apply {
                // Navigation mode 0 also hides the navigation bar.
                if (GlobalApp.getAppSetting().navigationMode == 0) {
                    transparentNavigationBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
            }
            .init()
    }

    override fun initData() {
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            if (adapter.data[position].level == 1) {
                // Leaves exactly one card selected: the tapped one.
                adapter.data.forEachIndexed { index, item ->
                    item.shareScopeCard?.isSelected = position == index
                }
                adapter.notifyDataSetChanged()
                shareScope = (quickAdapter.data[position] as ShareScopeEntity).shareScopeCard!!.visible
                // Exits through onBackPressed so the new scope is put into the result.
                onBackPressed()
            }
        }
    }

    /**
     * Every back exit returns RESULT_OK with the current scope. Backing out without a pick returns
     * the scope that was passed in.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("SHARE_SCOPE", shareScope)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun initViews() {
        super.initViews()
        // Attached before any load so showShareScopes has a view to reach.
        getPresenter().attachView(this)
        applyStatusPadding(this, mCommonContainer)
        initImmersionBar()
        mCommonToolbarTitle.setText(R.string.tweet_visible_setting)

        mBackIcon.setOnClickListener(ShareScopeBackListener(this))

        mCommonRefresh.setPadding(0, 8.dp, 0, 0)
        // Pull-to-refresh is off. The list reloads only through loadData or retry.
        mCommonRefresh.isEnabled = false
        mCommonList.setAdapter(adapter)
        addDivider()
    }

    override fun showShareScopes(entities: List<ShareScopeEntity>) {
        adapter.setList(entities)
    }

    override fun getPresenter(): ShareScopePresenter {
        return presenterLazy.value
    }

    val adapter: ShareScopeAdapter
        get() = adapterLazy.value
}
