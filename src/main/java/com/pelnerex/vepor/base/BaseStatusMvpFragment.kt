/*
 * Status-list fragment base with an MVP presenter, attached to the lifecycle scope when the view
 * is bound and detached in onDestroy. The adapter is reached through a chain: adapter reads
 * mStatusAdapter, which by default calls getAdapter(). Overriding any one link supplies it.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.pelnerex.vepor.mvp.bean.Status

abstract class BaseStatusMvpFragment :
  BaseStatusFragment<Status>(), MvpView {

  /** A subclass overrides either this property or getPresenter(). */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("presenterValue")
  open val presenter: MvpPresenter<*> get() = getPresenter()

  open fun getPresenter(): MvpPresenter<*> = presenter

  /** A subclass overrides adapter, getAdapter() or this property, under which many hold it. */
  open val mStatusAdapter: BaseProviderMultiAdapter<Status> get() = getAdapter()

  /**
   * The JVM name keeps this getter apart from the getAdapter() function.
   */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("adapterValue")
  override val adapter: BaseProviderMultiAdapter<Status> get() = mStatusAdapter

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
