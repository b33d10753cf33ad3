/*
 * Creates a new InteractLikeAdapter with no arguments on each invocation; nothing is read from the
 * scope or the definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.provider.InteractLikeAdapter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InteractLikeAdapterProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        return InteractLikeAdapter()
    }

}
