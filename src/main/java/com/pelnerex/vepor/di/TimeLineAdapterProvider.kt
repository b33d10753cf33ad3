/*
 * Builds a TimeLineAdapter from values the caller passes as definition parameters rather than from
 * the scope, with null as its first argument.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TimeLineAdapterProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        // Callers must pass the DisplayStyle first and the callback second; a missing or
        // differently typed parameter fails at resolution.
        val style = p2.component1<DisplayStyle>()
        // second parameter is the adapter's three-argument callback
        return TimeLineAdapter(null, style, p2.component2())
    }

}
