/*
 * Builds a new VisitedUserAdapter for Koin with no arguments, consulting neither the scope nor the
 * definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.VisitedUserAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object VisitedUserAdapterDefinition : Function2<Scope, DefinitionParameters, VisitedUserAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): VisitedUserAdapter = VisitedUserAdapter()
}
