package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

/**
 * Ties an MvpPresenter to a comment fragment. Once the view is bound, the presenter receives the
 * fragment's lifecycleScope, and its view is detached before the fragment's own teardown.
 */
abstract class BaseInteractCommentMvpFragment<T : MvpPresenter<*>> : BaseInteractCommentFragment(), MvpView {

    /** A subclass overrides either this property or getPresenter(). */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    open val presenter: T get() = getPresenter()

    open fun getPresenter(): T = presenter

    override fun onDestroyViewCleanup() {}

    override fun onViewBound() {
        // Replaces BaseFragment.onViewBound, so initView() is no longer called from here.
        getPresenter().attachScope(lifecycleScope)
    }

    override fun onDestroy() {
        getPresenter().detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyViewCleanup()
    }
}
