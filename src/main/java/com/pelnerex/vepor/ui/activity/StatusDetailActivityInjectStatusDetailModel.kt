/*
 * Resolves a StatusDetailModel from Koin, reached through the given component, on each invoke,
 * using no qualifier and no parameters.
 */
package com.pelnerex.vepor.ui.activity

import android.content.ComponentCallbacks
import app.mvp.contract.StatusDetailModel
import org.koin.android.ext.android.getKoin

internal class StatusDetailActivityInjectStatusDetailModel(
  private val callbacks: ComponentCallbacks
) : Function0<StatusDetailModel> {
  override fun invoke(): StatusDetailModel = callbacks.getKoin().get(StatusDetailModel::class, null,
      null)
}
