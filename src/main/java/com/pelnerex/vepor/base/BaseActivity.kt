package com.pelnerex.vepor.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import org.koin.androidx.scope.ScopeActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.error.ErrorHandler
import app.mvp.base.LoginRedirectAction
import app.mvp.base.MvpView
import app.ui.base.PageStateController
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asCenterConfirm
import kotlinx.coroutines.launch

/**
 * Base activity: onCreate applies the saved theme, sets the layout, then runs initParams,
 * initViews, applyViewTheme, initData and observeEvents, and launches loadData. Page states
 * (MvpView results) are shown over getStateView, or over the whole content when it is null.
 * A Koin scope activity: what a subclass injects comes from its own scope (the scope<X> of the
 * modules), then from the root.
 */
abstract class BaseActivity : ScopeActivity(), MvpView {

    /** The page state bound in onCreate; a subclass may bind its own later. */
    @get:JvmName("getPageState")
    @set:JvmName("setPageState")
    var stateView: PageStateController.ResultCallback? = null

    /** What the page state shows: set by the show* results below and by overrides of them. */
    var loadState: LoadState? = null

    private var loadingPopup: LoadingPopupView? = null

    /** Null sets no content view. */
    open fun getLayoutId(): Int? = null

    /** The view page states cover; null covers the whole content. */
    open fun getStateView(): View? = null

    /** What a tap on a failed or empty page state runs. */
    open fun getRetryAction(): (() -> Unit)? = null

    open fun initParams() {}

    open fun initViews() {}

    open fun initData() {}

    open suspend fun loadData() {}

    /** Runs after each load result (items, empty or hint), e.g. to stop a refresh spinner. */
    open fun onLoadFinished() {}

    /** Re-reads themed colours; runs in onCreate and on every theme change. */
    open fun applyViewTheme() {
        stateView?.onThemeChanged(
            ViewUtils.getThemeColor(this, R.attr.content_background),
            ViewUtils.getThemeColor(this, R.attr.list_foreground)
        )
    }

    open fun observeEvents() {
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .observe(this, Observer<Boolean> { applyViewTheme() })
        // A day/night switch (Mine tab, night mode setting) takes effect on the open screens: each
        // takes the saved theme, then the themed views (activities, fragments, popups) re-read it.
        LiveEventBus.get<Boolean>("UPDATE_THEME")
            .observe(this, Observer<Boolean> {
                applySavedTheme()
                LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").post(true)
            })
        // A session the server no longer takes (ErrorHandler's re-login codes) is told with the
        // server's message; the confirm opens the login screen (LoginRedirectAction).
        LiveEventBus.get<String>("ON_RE_LOGIN_ACCOUNT")
            .observe(this, Observer<String> {
                XPopup.Builder(this).asCenterConfirm("", it, getString(R.string.cancel), getString(R.string.confirm),
                    LoginRedirectAction(this), {}).show()
            })
    }

    /** Saved theme mode: 0 day, 1 night, 2 as the system. */
    open fun applySavedTheme() {
        when (GlobalApp.getAppSetting().nightThemeList[0]) {
            0 -> setTheme(R.style.AppTheme_Day)
            1 -> setTheme(R.style.AppTheme_Night)
            2 -> setTheme(if (isNight(resources.configuration)) R.style.AppTheme_Night else R.style.AppTheme_Day)
        }
    }

    /** Follows a system day/night switch when the saved mode is "as the system". */
    open fun updateThemeOnConfigChange(newConfig: Configuration) {
        if (GlobalApp.getAppSetting().nightThemeList[0] == 2) {
            setTheme(if (isNight(newConfig)) R.style.AppTheme_Night else R.style.AppTheme_Day)
            applyViewTheme()
        }
    }

    fun isNightMode(config: Configuration) = isNight(config)

    private fun isNight(config: Configuration) =
        config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    override fun onCreate(savedInstanceState: Bundle?) {
        applySavedTheme()
        super.onCreate(savedInstanceState)
        getLayoutId()?.let { setContentView(it) }
        initParams()
        initViews()
        val target = getStateView()
        stateView = (if (target == null) PageStateController.getInstance().bindActivity(this)
        else PageStateController.getInstance().bindView(target))
            .apply { callback = getRetryAction() }
        applyViewTheme()
        initData()
        observeEvents()
        lifecycleScope.launch { loadData() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateThemeOnConfigChange(newConfig)
    }

    /** Shows a loading popup with [message] until hideLoading. */
    override fun showError(message: CharSequence) {
        val popup = XPopup.Builder(this)
            .hasStatusBarShadow(true)
            .isDarkTheme(GlobalApp.getAppSetting().nightThemeList[0] != 0)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading(message)
        loadingPopup = popup
        popup.show()
    }

    /** Closes the loading popup, and a page-state loading (showRefresh) gives way to the content. */
    override fun hideLoading() {
        loadingPopup?.dismiss()
        if (loadState == LoadState.LOADING) showContent()
    }

    /** Shows [content] as a toast. */
    open fun showToast(content: String) {
        ToastUtils.show(content)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    /** Hides the page state and the loading popup (ViewUtils.showLoading), so the content shows; the load ends (onLoadFinished). */
    fun showContent() {
        loadState = LoadState.SUCCESS
        stateView?.onResult(2, null, null, null)
        hideLoading()
        onLoadFinished()
    }

    /**
     * The page states with a text and two colours (text or background, pressed); null colours
     * take the theme's. Subclasses override them to pass their own colours.
     */
    open fun showLoadingView(title: String?, textColor: Int?, backgroundColor: Int?) {
        loadState = LoadState.LOADING
        stateView?.onResult(1, title, textColor, backgroundColor)
    }

    open fun showErrorView(title: String?, textColor: Int?, backgroundColor: Int?) {
        loadState = LoadState.ERROR
        stateView?.onResult(3, title, textColor, backgroundColor)
    }

    open fun showEmptyView(title: String?, textColor: Int?, backgroundColor: Int?) {
        loadState = LoadState.EMPTY
        stateView?.onResult(4, title, textColor, backgroundColor)
    }

    /** Shows [message] over the page state's container. */
    open fun showMessage(message: String?, textColor: Int?, backgroundColor: Int?) {
        stateView?.onResult(6, message, textColor, backgroundColor)
    }

    /** Shows [message] as a failed page, with its retry. */
    open fun showErrorMessage(message: String?, textColor: Int?, backgroundColor: Int?) {
        showErrorView(message, textColor, backgroundColor)
    }

    override fun showRefresh(objectId: String?, page: Int?, pageSize: Int?) {
        loadState = LoadState.LOADING
        stateView?.onResult(1, objectId, page, pageSize)
    }

    override fun showEmpty() {
        showContent()
    }

    override fun showLoadFailed(objectId: String?, page: Int?, pageSize: Int?) {
        loadState = LoadState.ERROR
        stateView?.onResult(3, objectId, page, pageSize)
        onLoadFinished()
    }

    override fun showHint(objectId: String?, page: Int?, pageSize: Int?) {
        loadState = LoadState.EMPTY
        stateView?.onResult(4, objectId, page, pageSize)
        onLoadFinished()
    }

    override fun showPageState(page: Int?, pageSize: Int?) {
        stateView?.onResult(5, null, page, pageSize)
    }

    override fun onLoadFailed(throwable: Throwable, isEmptyData: Boolean) {
        ErrorHandler.handleError(this, throwable, isEmptyData, ViewUtils.getString(R.string.load_failed_retry))
    }
}
