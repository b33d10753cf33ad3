package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import g.e.a.a.a.a.e.a
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseStatusMvpFragment<T : MvpPresenter<*>, I> :
  BaseStatusFragment<I>(), MvpView, a {

  abstract val presenter: T

  override fun onViewBound() {
    // Attached before super.onViewBound(), so the presenter already has a scope when the
    // superclass hook runs.
    presenter.attachScope(lifecycleScope)
    super.onViewBound()
  }

  override fun onDestroyViewCleanup() {

  }

  override fun onDestroyView() {
    super.onDestroyView()
    onDestroyViewCleanup()
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

}
