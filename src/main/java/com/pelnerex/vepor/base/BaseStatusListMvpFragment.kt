// MVP status list fragment over any item type; BaseStatusMvpFragment is its form over Status.
package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

/**
 * For lists whose adapter holds items other than [com.pelnerex.vepor.mvp.bean.Status] (search
 * results, drafts): the presenter is attached to the fragment's lifecycleScope when the view is
 * bound and detached in onDestroy.
 */
abstract class BaseStatusListMvpFragment<I> : BaseStatusFragment<I>(), MvpView {

    /** A subclass overrides either this property or getPresenter(). */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    open val presenter: MvpPresenter<*> get() = getPresenter()

    /**
     * Returns the presenter property, so overriding only that property makes both names give the
     * same presenter.
     */
    open fun getPresenter(): MvpPresenter<*> = presenter

    override fun onViewBound() {
        // Attached before the superclass hook, so work the hook starts through the presenter
        // already runs in the fragment's lifecycleScope and is cancelled with it.
        presenter.attachScope(lifecycleScope)
        super.onViewBound()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup runs only after the base class has torn down the view.
        onDestroyViewCleanup()
    }

    override fun onDestroy() {
        // Detached only here, so the presenter outlives a view rebuild but not the fragment.
        presenter.detachView()
        super.onDestroy()
    }
}
