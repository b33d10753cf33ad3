/*
 * Presenter wiring on top of the repost list base. The presenter gets the lifecycle scope when the
 * view is bound and is detached before the superclass's onDestroy runs.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseRepostMvpFragment<T : MvpPresenter<*>> : BaseRepostFragment(),
                                                            MvpView {

  /** A subclass overrides either this property or getPresenter(). */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("presenterValue")
  open val presenter: T get() = getPresenter()

  open fun getPresenter(): T = presenter

  override fun onViewBound() {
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
