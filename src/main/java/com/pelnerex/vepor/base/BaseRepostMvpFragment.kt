package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import g.e.a.a.a.a.e.a
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseRepostMvpFragment<T : MvpPresenter<*>> : BaseRepostFragment(),
                                                            MvpView, a {

  abstract val presenter: T

  override fun onViewBound() {
    // The presenter gets the fragment's lifecycleScope.
    presenter.attachScope(lifecycleScope)
  }

  override fun onDestroyViewCleanup() {

  }

  override fun onDestroyView() {
    super.onDestroyView()
    onDestroyViewCleanup()
  }

  override fun onDestroy() {
    // Detach happens in onDestroy, before the superclass runs, not in onDestroyView.
    presenter.detachView()
    super.onDestroy()
  }

}
