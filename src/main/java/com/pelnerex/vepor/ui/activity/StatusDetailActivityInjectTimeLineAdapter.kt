/*
 * Resolves a TimeLineAdapter from Koin, reached through the given component, on each invoke, with
 * no qualifier and the given parameter definition, which may be null.
 */
package com.pelnerex.vepor.ui.activity

import android.content.ComponentCallbacks
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition

internal class StatusDetailActivityInjectTimeLineAdapter(
  private val callbacks: ComponentCallbacks,
  private val parameters: ParametersDefinition?
) : Function0<TimeLineAdapter> {
  override fun invoke(): TimeLineAdapter = callbacks.getKoin().get(clazz = TimeLineAdapter::class, qualifier =
      null, parameters = parameters)
}
