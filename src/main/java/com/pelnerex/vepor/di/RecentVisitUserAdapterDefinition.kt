/*
 * Builds a new RecentVisitUserAdapter for Koin with no arguments; the scope and definition
 * parameters are not consulted.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.RecentVisitUserAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object RecentVisitUserAdapterDefinition : Function2<Scope, DefinitionParameters, RecentVisitUserAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): RecentVisitUserAdapter = RecentVisitUserAdapter()
}
