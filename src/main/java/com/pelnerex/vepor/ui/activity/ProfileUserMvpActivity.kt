/*
 * Adds a presenter to the user list screen: it gets the lifecycle scope once the views are set up,
 * is started on every onStart, and is detached in onDestroy before the parent class's teardown
 * runs.
 */
package com.pelnerex.vepor.ui.activity

import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView
import androidx.lifecycle.lifecycleScope

abstract class ProfileUserMvpActivity<T : MvpPresenter<*>> : ProfileUserActivity(), MvpView {

    /** A subclass overrides either this property or getPresenter(), as with BaseMvpActivity. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    open val presenter: T get() = getPresenter()

    open fun getPresenter(): T = presenter

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        presenter.start()
    }

    override fun initViews() {
        super.initViews()

        presenter.attachScope(lifecycleScope)
    }

}
