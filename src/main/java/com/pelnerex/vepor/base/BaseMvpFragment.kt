package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import g.e.a.a.a.a.e.a
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseMvpFragment<T : MvpPresenter<*>> : BaseFragment(), MvpView, a {

  abstract val presenter: T

  override fun onViewBound() {
    // Gives the presenter this fragment's lifecycleScope, which is cancelled when the fragment is
    // destroyed.
    presenter.attachScope(lifecycleScope)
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
