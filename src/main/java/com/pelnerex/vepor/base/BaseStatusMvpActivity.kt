/*
 * Activity base that attaches its presenter to the lifecycle scope after the superclass builds its
 * views. It starts the presenter on every onStart and detaches it before the activity is
 * destroyed.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.ui.activity.BaseStatusActivity
import app.mvp.base.MvpPresenter
import app.mvp.base.MvpView

abstract class BaseStatusMvpActivity<T : MvpPresenter<*>> :
    BaseStatusActivity(), MvpView {

  abstract val presenter: T

  override fun initViews() {
    super.initViews()
    presenter.attachScope(lifecycleScope)
  }

  override fun onStart() {
    super.onStart()
    presenter.start()
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

}
