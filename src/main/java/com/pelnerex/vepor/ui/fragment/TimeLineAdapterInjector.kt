/*
 * Supplies a TimeLineAdapter from the Koin container reached through the given component, so it
 * can serve as a lazy initializer.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.ComponentCallbacks
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import base.support.ext.util.CoroutineUtils
import org.koin.core.parameter.ParametersHolder

class TimeLineAdapterInjector(
    private val callbacks: ComponentCallbacks,
    private val parameters: (() -> ParametersHolder)?
) : Function0<TimeLineAdapter> {
    override fun invoke(): TimeLineAdapter =
        CoroutineUtils.getKoin(callbacks).get(TimeLineAdapter::class, null, parameters)
}
