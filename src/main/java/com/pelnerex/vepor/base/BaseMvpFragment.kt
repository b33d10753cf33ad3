/*
 * Base fragment that ties an MVP presenter to the fragment lifecycle. The presenter gets the
 * lifecycle coroutine scope once the view is bound. It is detached in onDestroy, before the
 * superclass tears down.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseMvpFragment<T : MvpPresenter<*>> : BaseFragment(), MvpView {

  /** A subclass overrides either this property or getPresenter(). */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("presenterValue")
  open val presenter: T get() = getPresenter()

  open fun getPresenter(): T = presenter

  override fun onViewBound() {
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
