package com.pelnerex.vepor.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.error.ErrorHandler
import app.fragment.backpress.BackPressHandler
import app.fragment.backpress.FragmentBackPress
import app.mvp.base.MvpView
import app.ui.base.PageStateController
import cn.jzvd.Jzvd
import com.pelnerex.vepor.GlobalApp
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.gyf.immersionbar.ImmersionBar
import app.util.ViewUtils
import kotlinx.coroutines.launch
import org.koin.androidx.scope.ScopeFragment
import com.gyf.immersionbar.components.ImmersionOwner
import com.hjq.toast.ToastUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Base fragment that loads its data lazily: loadData runs once per view creation, and only after
 * the view exists and the fragment is visible and not hidden.
 */
abstract class BaseFragment : ScopeFragment(), ImmersionOwner,
    MvpView,
    BackPressHandler {

    private var rootView: View? = null
    var listener: PageStateController.ResultCallback? = null
    private var viewCreated = false

    private lateinit var loadingPopup: LoadingPopupView

    /**
     * The video player gets the first chance to consume back, then child fragments. Returning
     * false lets the host handle it.
     */
    override fun handlesBackPress(): Boolean {
        if (Jzvd.backPress()) {
            return true
        }
        return FragmentBackPress.consumeChildBackPress(this)
    }

    private var attachedContext: Context? = null
    protected var resumed = false

    /**
     * The view page states cover, or null for the whole activity. A subclass names it in any of
     * these forms: getBindingView(), getStateView(), getLoadingTargetView() or bindingView.
     */
    open fun getBindingView(): View? = getStateView()

    open fun getStateView(): View? = getLoadingTargetView()

    open fun getLoadingTargetView(): View? = bindingView

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    open val bindingView: View? get() = null

    /** A subclass overrides either this property or getLayoutId(). */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("layoutIdValue")
    @get:LayoutRes
    open val layoutId: Int get() = getLayoutId()!!

    open fun getLayoutId(): Int? = layoutId

    open fun onViewBound() { initView() }

    open fun onBindListeners() { initListener() }

    open fun initView() {}

    open fun initListener() {}

    open fun onViewReady() {}

    open suspend fun loadData() { onLazyLoad() }

    open suspend fun onLazyLoad() {}

    private var lazyLoadPending = false

    /**
     * False loads the data as soon as the view exists, visible or not. A subclass overrides this
     * property or the function.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("lazyLoadEnabledValue")
    open val isLazyLoadEnabled: Boolean get() = true

    open fun isLazyLoadEnabled(): Boolean = isLazyLoadEnabled

    open fun createCallback(): (() -> Unit)? = onLoadRetry()

    /** What a tap on a failed or empty page state runs. */
    open fun onLoadRetry(): (() -> Unit)? = onLoadRetry

    /** A subclass overrides either onLoadRetry() or this property. */
    open val onLoadRetry: (() -> Unit)? get() = null

    open fun onFragmentHidden() {}

    open fun initEventBus() {}

    open fun updateImmersionBar() { setupStatusBar() }

    open fun setupStatusBar() = initStatusBar()

    /** The status bar set-up under the other names subclasses override; each runs the next. */
    open fun initStatusBar() = updateStatusBar()

    open fun updateStatusBar() = applyStatusBar()

    open fun applyStatusBar() = setupImmersionBar()

    open fun setupImmersionBar() = setStatusBar()

    open fun setStatusBar() {}

    override fun initImmersionBar() { updateImmersionBar() }

    /** Sets the status bar up again, as the image viewers ask when they close. */
    open fun notifyImmersionBar() = updateImmersionBar()

    override fun showMessage(message: String) {
        ToastUtils.show(message)
    }

    @get:JvmName("hostActivityValue")
    val hostActivity: FragmentActivity? get() = getFragmentActivity()

    fun getHostActivity(): FragmentActivity? = getFragmentActivity()

    fun getAttachedActivity(): FragmentActivity? = getFragmentActivity()

    @get:JvmName("fragmentActivityValue")
    val fragmentActivity: FragmentActivity? get() = getFragmentActivity()

    /** Cancelled with the fragment, like lifecycleScope. */
    val mainScope: CoroutineScope get() = lifecycleScope

    fun isNightMode() = CoroutineUtils.isFragmentNightMode(this)

    /**
     * Hides the page state, so the content shows; a loading popup (ViewUtils.showLoading with a
     * text) ends with it, as the presenters close it themselves (hideLoading) only when a load failed.
     * The load ends as in the other states: onPostRefresh and onPostAction (the spinner) run.
     */
    fun showContent() {
        listener?.onResult(2, null, null, null)
        hideLoading()
        onPostRefresh()
        onPostAction()
    }

    override fun onLazyBeforeView() {}

    override fun onLazyAfterView() {}

    override fun immersionBarEnabled(): Boolean = true

    override fun onVisible() {
        markResumed()
    }

    override fun onInvisible() {
        markPaused()
    }

    override fun showError(content: CharSequence) {

        // The popup ignores back presses and outside taps, so only hideLoading closes it.
        // hideLoading closes it; with no popup shown it does nothing. A popup still shown from an
        // earlier call is closed first, so the one kept is the one on screen.
        hideLoading()
        val dialog = XPopup.Builder(requireActivity())

            .hasStatusBarShadow(true)

            .isDarkTheme(GlobalApp.getAppSetting().nightThemeList[0] != 0)

            .dismissOnBackPressed(false)

            .dismissOnTouchOutside(false)

            .asLoading(content)

        loadingPopup = dialog
        dialog.show()

    }

    override fun showLoadFailed(data: String?, count: Int?, total: Int?) {
        // The failed page reports only a post-action. Empty and hint states also run onPostRefresh.
        listener?.onResult(3, data, count, total)
        onPostAction()
    }

    override fun showEmpty() {
        listener?.onResult(2, null, null, null)
        hideLoading()
        onPostRefresh()
        onPostAction()
    }

    override fun hideLoading() {
        if (!::loadingPopup.isInitialized) return
        loadingPopup.dismiss()
    }

    override fun showHint(message: String?, iconRes: Int?, icon2: Int?) {
        listener?.onResult(4, message, iconRes, icon2)
        onPostRefresh()
        onPostAction()
    }

    override fun showRefresh(message: String?, iconRes: Int?, icon2: Int?) {
        listener?.onResult(1, message, iconRes, icon2)
    }

    override fun onLoadFailed(error: Throwable, showError: Boolean) {
        // A load that fails while the page still shows its loading (showRefresh) ends in the
        // failed page, whose tap retries (onLoadRetry); a page already shown stays.
        if (listener?.status == 1) showLoadFailed(null, null, null)
        ErrorHandler.handleError(requireContext(), error, showError, ViewUtils.getString(2131755282))
    }

    override fun showPageState(icon: Int?, message: Int?) {
        listener?.onResult(5, null, icon, message)
    }

    open fun onPostAction() {}

    open fun onPostRefresh() {}

    /**
     * Needs rootView, so it must only run between onCreateView and onDestroyView.
     */
    open fun updateTheme() {
        listener?.onThemeChanged(
            ViewUtils.getAttrColor(rootView!!, 2130903632),
            ViewUtils.getAttrColor(rootView!!, 2130903828)
        )
    }

    open fun registerThemeObserver() {
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .observe(viewLifecycleOwner, Observer<Boolean> { updateTheme() })
    }

    open fun markResumed() {
        resumed = true
    }

    open fun markPaused() {
        resumed = false
    }

    open fun onDestroyViewCleanup() {}

    /**
     * Falls back through context, activity, the context saved in onAttach (held until onDetach),
     * then the view's context. Returns null only when none is available.
     */
    open val safeContext: Context?
        get() {
            if (context != null) {
                return context
            }
            if (activity != null) {
                return activity
            }
            val attached = attachedContext
            if (attached != null) {
                return attached
            }
            if (view != null && requireView().context != null) {
                return requireView().context
            }
            return null
        }

    open fun getFragmentActivity(): FragmentActivity? =
        if (safeContext is FragmentActivity) safeContext as FragmentActivity else null

    /**
     * Every gate must pass: view created, load still pending, visible and not hidden (unless lazy
     * loading is off). The pending
     * flag is cleared before launching, so repeated visibility changes never reload. With no
     * context the load is skipped and not retried until the next onCreateView.
     */
    fun lazyLoad() {
        if (!viewCreated) return
        if (!lazyLoadPending) return
        if (isLazyLoadEnabled() && (!userVisibleHint || isHidden)) return

        lazyLoadPending = false
        if (safeContext != null) {

            // Launched in lifecycleScope, so a running load is cancelled when the fragment is
            // destroyed.
            lifecycleScope.launch { loadData() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // With rootView nulled the next onCreateView inflates a fresh layout. With listener
        // nulled, page-state results arriving after this are dropped.
        rootView = null
        listener = null

        // Drops the helper fragment registered for this fragment under its identity tag
        ImmersionBar.destroy(this)

        onDestroyViewCleanup()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (userVisibleHint && immersionBarEnabled()) {
            initImmersionBar()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (userVisibleHint) {
            if (immersionBarEnabled()) {
                initImmersionBar()
            }
            onVisible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (userVisibleHint) {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A retained root view is detached from its old parent first, since a view can have only
        // one parent and re-adding it would throw.
        if (rootView != null) {
            val parent = rootView!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(rootView)
            }
        } else {
            rootView = inflater.inflate(layoutId, container, false)
        }
        viewCreated = true
        // Re-arms lazy loading, so every new view triggers one loadData.
        lazyLoadPending = true
        registerThemeObserver()
        initEventBus()
        onViewReady()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }

    /**
     * Show and hide transactions feed the visibility hint, so lazyLoad and resumed tracking also
     * work outside a pager.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setUserVisibleHint(!hidden)
        if (hidden) onFragmentHidden()
    }

    override fun onPause() {
        super.onPause()
        markPaused()
    }

    override fun onResume() {
        super.onResume()
        // Off-screen fragments that receive onResume stay marked as paused.
        if (userVisibleHint) {
            markResumed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bindingTarget = getBindingView()
        // The page-state controller is bound once per view: to the given binding view, or to the
        // activity when getBindingView returns null.
        var cb = listener
        if (cb == null) {
            if (bindingTarget == null) {

                cb = PageStateController.getInstance().bindActivity(requireActivity())
                cb.callback = createCallback()
            } else {

                cb = PageStateController.getInstance().bindView(bindingTarget)
                cb.callback = createCallback()
            }
            listener = cb
        }

        onViewBound()
        onBindListeners()
        // Runs after the listeners are bound, so results from loadData have a listener to reach.
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (userVisibleHint) {
            lazyLoad()
            markResumed()
        } else {
            markPaused()
        }
    }

    open fun notifyCountChanged(count: Int?, total: Int?) {
        listener?.onResult(11, null, count, total)
    }

}
