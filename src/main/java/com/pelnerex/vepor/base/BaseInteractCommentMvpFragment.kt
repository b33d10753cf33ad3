package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseInteractCommentMvpFragment<T : MvpPresenter<*>> : BaseInteractCommentFragment(), MvpView,
    g.e.a.a.a.a.e.a {

    abstract fun getPresenter(): T

    override fun onDestroyViewCleanup() {}

    override fun onViewBound() {
        // lifecycleScope belongs to the fragment, so presenter coroutines are cancelled when the
        // fragment is destroyed.
        getPresenter().attachScope(lifecycleScope)
    }

    override fun onDestroy() {
        // The view is detached before the fragment finishes destroying.
        getPresenter().detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyViewCleanup()
    }
}
