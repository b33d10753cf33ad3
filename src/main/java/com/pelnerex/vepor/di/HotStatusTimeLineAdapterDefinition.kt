/*
 * Koin definition for the hot-status timeline adapter: the caller passes a DisplayStyle first and
 * a callback second, and the adapter is built with null as its first argument.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotStatusTimeLineAdapterDefinition: Function2<Scope, DefinitionParameters, TimeLineAdapter> {
    override fun invoke(scope: Scope, params: DefinitionParameters): TimeLineAdapter {
        val (displayStyle: DisplayStyle) = params
        // Second parameter is a three-argument callback
        return TimeLineAdapter(null, displayStyle, params.component2())
    }
}
