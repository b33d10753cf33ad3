package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

/**
 * Ties an MvpPresenter to an activity. initViews hands it the lifecycleScope, each onStart starts
 * it, and onDestroy detaches its view before the activity's own teardown.
 */
abstract class BaseMvpActivity<T : MvpPresenter<*>> : BaseActivity(), MvpView {

    /** A subclass overrides either this property or getPresenter(). */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    open val presenter: T get() = getPresenter()

    open fun getPresenter(): T = presenter

    override fun initViews() {
        getPresenter().attachScope(lifecycleScope)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including each return after onStop, not only the first.
        getPresenter().start()
    }

    override fun onDestroy() {
        getPresenter().detachView()
        super.onDestroy()
    }
}
