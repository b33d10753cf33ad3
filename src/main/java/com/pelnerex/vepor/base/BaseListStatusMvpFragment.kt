// Status list screen with a presenter of type P whose rows are of type I (search results, cards...), not Status.
package com.pelnerex.vepor.base

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * The form of [BaseStatusMvpFragment] for lists whose rows are not Status: the presenter gets this
 * fragment's lifecycleScope once the view is bound and is detached on destroy.
 */
abstract class BaseListStatusMvpFragment<P : MvpPresenter<*>, I> : BaseStatusFragment<I>(), MvpView {

  /** A subclass overrides either this property or getPresenter(). */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("presenterValue")
  open val presenter: P get() = getPresenter()

  open fun getPresenter(): P = presenter

  /** A subclass overrides either this property or getAdapter(). */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("adapterValue")
  override val adapter: BaseProviderMultiAdapter<I> get() = getAdapter()

  override fun getAdapter(): BaseProviderMultiAdapter<I> = adapter

  /** Lists of this kind have no header above the rows unless a subclass gives one. */
  override fun getHeaderView(): View? = null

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
